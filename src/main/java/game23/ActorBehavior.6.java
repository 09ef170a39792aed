/*
 * Advances one visual effect by a single tick, with tickCount choosing which behaviour applies.
 * stepCounter is raised first, and each branch then reads it to schedule spawns, speed changes and
 * the finishing call to onStart. State carries across ticks in inherited fields (posX, posY,
 * moveX, moveY, turnRate, targetX, targetY, fadeTicks, pauseTicks, cooldown) and in the sprites
 * list of particles. Many branches spawn follow-up effects through GameScreen2 and Background.
 * Several types are handled entirely by Steering helper methods and return straight away.
 */
package game23;

// Per-tick update of an effect: moves it and its particles according to the effect type
// and finishes it once its time is up.
public final class ActorBehavior extends Steering {
    /**
     * Sub-type of the effect. Branches use it to pick a direction (types 73 and 74), a particle
     * count (75, 113), a side offset (102) or which follow-up effect to spawn (39, 87/128, 127).
     */
    private byte variant = 0;
    /**
     * Particle list kept across ticks. Most types store Sprite objects, but types 7, 96 and 126
     * store MotionState, and every branch casts to its own class. A type must therefore never
     * share the list with the other class, or the cast throws ClassCastException.
     */
    private ObjectList sprites = new ObjectList();
    /**
     * Used only by type 161, where it moves the end of the jitter phase (20 - frameOffset) and the
     * burst step earlier.
     */
    private int frameOffset = 0;
    /**
     * Used only by type 161. It delays the particle burst to step 20 + frameSpan2 - frameOffset.
     */
    private int frameSpan2;
    /**
     * Character that many types follow or act on. It can be null; most branches test it first, and
     * types 130, 131, 150 and 152 end as soon as it is null.
     */
    private Character2 target5;
    /**
     * Type 88 indexes this array by stepCounter to decide when to start falling. Type 119 uses its
     * length as the particle lifetime.
     */
    private int[] frameDelays;
    /**
     * Start time compared with GameCanvas.lastTimeMillis. Type 96 takes the raw millisecond
     * difference, types 130, 131, 150 and 152 divide it by 1000, and type 156 divides it by 100,
     * so duration is read in different units for each type.
     */
    private long startTime6;
    /**
     * Limit for the startTime6 timers. It is in milliseconds for type 96, seconds for
     * 130/131/150/152 and tenths of a second for 156.
     */
    private int duration;
    /**
     * Per-step values that type 166 copies into cooldown, one entry per tick.
     */
    private int[] frames;
    /**
     * Read position in frames for type 166. It always stays below frames.length after that branch
     * runs.
     */
    private int frameIndex2;

    /**
     * Runs one tick of the effect. Each branch ends the effect by calling onStart once its own
     * condition holds: stepCounter passing maxSteps, an empty particle list, a wall-clock timeout,
     * or a combination of these.
     */
    public final void advance() {
        // The count is raised before the switch, so every branch sees the new value. A test such
        // as stepCounter >= maxSteps succeeds on the call that lifts the count to maxSteps, and a
        // maxSteps of zero or less ends the effect on its first tick.
        stepCounter++;

        // The effect type selects the branch. Types without a case of their own fall to default,
        // which only waits for maxSteps.
        switch (tickCount) {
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
            case 178:
                // Shared straight-line mover: the position advances by (moveX, moveY) on every
                // tick until maxSteps.
                posX += moveX;
                posY += moveY;

                // A zero targetX or targetY turns the clamp off. Otherwise, once X passes targetX
                // it is pinned there and Y sinks 5 more per tick while it is above targetY + 20.
                // With targetY 100 and moveY 0, posY 112 becomes 117, then 122, and stops growing
                // there.
                if (posX > targetX && targetX != 0 && targetY != 0) {
                    posX = targetX;

                    if (posY < targetY + 20) {
                        posY += 5;
                    }
                }

                // Uses >= rather than ==, so a stepCounter already past maxSteps still ends the
                // effect.
                if (stepCounter >= maxSteps) {
                    onStart();
                    return;
                }
                break;

            case 6:
                // Only variant 3 keeps a trail. Each trail sprite ages one per tick and is dropped
                // when its age reaches spriteA.height.
                if (variant == 3) {
                    for (int i = 0; i < sprites.size(); i++) {
                        Sprite sprite = (Sprite) sprites.get(i);
                        sprite.age++;

                        if (sprite.age >= spriteA.height) {
                            // After removeAt the next element shifts into slot i, so i is stepped
                            // back to visit it on the next pass of the loop.
                            sprites.removeAt(i);
                            i--;
                        }
                    }

                    // A new trail sprite appears every third step, but only before maxSteps and
                    // not in low-graphics mode, so the trail can drain and let the effect end.
                    if (stepCounter < maxSteps && stepCounter % 3 == 0 && !GameCanvas.lowGraphics) {
                        Sprite sprite = new Sprite(posX, posY);
                        sprites.add(sprite);
                    }
                }

                // Ballistic path: the position moves first, then moveY grows by turnRate. With
                // moveY -10 and turnRate 2, Y changes by -10, -8, -6 and so on over successive
                // ticks.
                posX += moveX;
                posY += moveY;
                moveY += turnRate;

                // Variant 3 also waits for its trail to empty, so the effect can outlive maxSteps
                // by up to spriteA.height ticks.
                if (stepCounter >= maxSteps && (variant != 3 || sprites.size() == 0)) {
                    if (tickCount == 128) {
                        GameScreen2.addProjectileSimple(
                            (short) 92,
                            0,
                            posX / 100,
                            posY / 100,
                            stance,
                            pendingTarget);
                    }

                    onStart();
                    return;
                }
                break;

            case 7:
                // Each shot advances one step. When its frameTick reaches its height it has
                // landed: it is removed and a type-1 effect is spawned at its hitX, hitY.
                for (int i = 0; i < sprites.size(); i++) {
                    MotionState motion = (MotionState) sprites.get(i);
                    motion.step();

                    if (motion.frameTick >= motion.height) {
                        sprites.remove(motion);
                        Background.spawnEffect((short) 1, 0, motion.hitX, motion.hitY, stance, pendingTarget);
                        i--;
                    }
                }

                // Exactly four shots are fired, at steps 10, 13, 16 and 19.
                if (stepCounter == 10 || stepCounter == 13 || stepCounter == 16 || stepCounter == 19) {
                    // The aim point lies 140 units ahead in the direction target faces; direction
                    // 0 means the negative side. From posX 500 with direction 0, targetX becomes
                    // 360.
                    targetX = posX + (target.direction == 0 ? -140 : 140);
                    targetY = posY;
                    // dx and dy are taken after aimAtTarget, so any change it makes to targetX or
                    // targetY shapes the shot.
                    aimAtTarget();
                    int dx = targetX - posX;
                    int dy = targetY - posY;
                    // The shot's start frame comes from the direction angle, so each shot faces
                    // where it travels.
                    int angle = TrigMath.angleOf(dx, dy);
                    MotionState motion = buildMotion(dx, dy, new MotionState());
                    motion.startFrame = frameForAngle(angle);
                    sprites.add(motion);
                    Background.spawnEffect((short) 3, 0, posX, posY, stance, pendingTarget);
                }

                // Ends only when every fired shot has landed, even if that is long after maxSteps.
                if (stepCounter >= maxSteps && sprites.size() == 0) {
                    onStart();
                    return;
                }
                break;

            case 11:
                // These types are advanced wholly by their own helper methods. The raised
                // stepCounter is already visible to them.
                updateSprites();
                return;

            case 13:
                updateTrailAttack();
                return;

            case 14:
            case 18:
                // Vertical-only mover: moveX is ignored for these types.
                posY += moveY;

                if (stepCounter >= maxSteps) {
                    onStart();
                    return;
                }
                break;

            case 15:
                // Three hits land at steps 5, 10 and 15, placed to the side given by stance
                // (stance 0 puts them to the left). The outer two use sub-type 1 and sit 10
                // higher; the middle one uses sub-type 2 and sits further out.
                if (stepCounter == 5) {
                    int offset = 20;

                    if (stance == 0) {
                        offset = -20;
                    }

                    // Y sits near the target's mid-body. With target.y 200 and bodyHeight 40 it is
                    // 200 - 20 - 10 + 5 = 175, while the step-10 hit is at 185.
                    Background.spawnEffect(
                        (short) 16,
                        1,
                        posX + offset,
                        target.y - target.bodyHeight / 2 - 10 + 5,
                        stance,
                        pendingTarget);
                }

                if (stepCounter == 10) {
                    int offset = 30;

                    if (stance == 0) {
                        offset = -30;
                    }

                    Background.spawnEffect(
                        (short) 16,
                        2,
                        posX + offset,
                        target.y - target.bodyHeight / 2 + 5,
                        stance,
                        pendingTarget);
                }

                if (stepCounter == 15) {
                    int offset = 20;

                    if (stance == 0) {
                        offset = -20;
                    }

                    Background.spawnEffect(
                        (short) 16,
                        1,
                        posX + offset,
                        target.y - target.bodyHeight / 2 - 10 + 5,
                        stance,
                        pendingTarget);
                }

                if (stepCounter >= maxSteps) {
                    onStart();
                    return;
                }
                break;

            case 16:
            case 72:
                // Horizontal-only mover for these types.
                posX += moveX;

                if (stepCounter >= maxSteps) {
                    onStart();
                    return;
                }
                break;

            case 17:
                // Stands still and lingers six ticks past maxSteps before ending.
                if (stepCounter >= maxSteps + 6) {
                    onStart();
                    return;
                }
                break;

            case 21:
            case 105:
                ageBullets();
                return;

            case 22:
                updatePhase();
                return;

            case 23:
                updateBurstEmitter();
                return;

            case 24:
                followTarget();
                return;

            case 25:
                updateStreamShots();
                return;

            case 27:
                updateTargetedShot();
                return;

            case 28:
                // onStart in this branch has no return, so the shot spawn and the target-follow
                // below still run on the finishing tick.
                posY += moveY;

                if (stepCounter >= maxSteps) {
                    onStart();
                }

                // Fires the type-50 projectile three times, at steps 3, 9 and 15, with a random
                // horizontal jitter.
                if (stepCounter % 6 == 3 && stepCounter < 16) {
                    GameScreen2.addProjectileSimple(
                        (short) 50,
                        0,
                        posX + TrigMath.randomNonZero(20),
                        posY,
                        stance,
                        pendingTarget);
                }

                // While target5 exists and its state is not 4, the effect is pinned to the
                // target's mid-body each tick, which overrides the fall applied above.
                if (target5 != null && target5.state != 4) {
                    posX = target5.x;
                    posY = target5.y - target5.bodyHeight / 2;
                    return;
                }
                break;

            case 29:
                updateSingleSweep();
                return;

            case 30:
            case 144:
            case 145:
                restartCycle();
                return;

            case 31:
                posY += moveY;

                // At step 6 a single carrier sprite (scaleX 1) with lifetime 10 is created at the
                // effect's position.
                if (stepCounter == 6) {
                    Sprite sprite = new Sprite(posX, posY);
                    sprite.velocityY = 0;
                    sprite.scaleX = 1;
                    sprite.frame = 0;
                    sprite.lifetime = 10;
                    sprites.add(sprite);
                }

                // From step 8 the effect rises fast, and the carrier copies this speed below.
                if (stepCounter == 8) {
                    moveY = -25;
                }

                for (int i = 0; i < sprites.size(); i++) {
                    Sprite sprite = (Sprite) sprites.get(i);
                    sprite.step();

                    // scaleX marks the carrier. It takes moveY as its own vertical speed each
                    // tick, so it travels with the effect, while debris sprites keep their own
                    // speed.
                    if (sprite.scaleX == 1) {
                        sprite.velocityY = moveY;
                    }

                    if (sprite.age >= sprite.lifetime) {
                        sprites.remove(sprite);
                        i--;
                    }
                }

                // Debris bursts of four sprites appear at steps 2, 5 and 8. Each starts with a
                // vertical speed of -2 minus a random amount, a random frame below spriteB.width
                // and a random lifetime.
                if (stepCounter < 10 && stepCounter % 3 == 2) {
                    for (int i = 0; i < 4; i++) {
                        Sprite sprite = new Sprite(
                                posX + TrigMath.randomNonZero(20),
                                posY - TrigMath.randomBelow(30) + 10);
                        sprite.velocityY = -2 - TrigMath.randomBelow(4);
                        sprite.scaleX = 0;
                        sprite.frame = TrigMath.randomBelow(spriteB.width);
                        sprite.lifetime = TrigMath.randomInRange(12, 20);
                        sprites.add(sprite);
                    }
                }

                // The effect ends only after maxSteps and after every debris and carrier sprite
                // has expired.
                if (stepCounter >= maxSteps && sprites.size() == 0) {
                    onStart();
                    return;
                }
                break;

            case 32:
                // Follows target5 only from step 6 onward, so the first five ticks play at the
                // spawn point.
                if (target5 != null && stepCounter > 5) {
                    posX = target5.x;
                    posY = target5.y;
                }

                // Spawns on steps 1 and 2 and then on every step where stepCounter % 3 is 2 (5, 8,
                // 11, ...) before maxSteps. Each batch is four particles starting about 72 units
                // above the position and moving downward.
                if (stepCounter < maxSteps && (stepCounter % 3 == 2 || stepCounter < 3)) {
                    for (int i = 0; i < 4; i++) {
                        Sprite sprite = new Sprite(
                                posX + TrigMath.randomNonZero(20),
                                posY + TrigMath.randomBelow(30) - 72);
                        sprite.velocityY = 2 + TrigMath.randomBelow(4);
                        sprite.scaleX = 0;
                        sprite.frame = TrigMath.randomBelow(spriteB.width);
                        sprite.lifetime = TrigMath.randomInRange(12, 20);
                        sprites.add(sprite);
                    }
                }

                // Vertical drift stops at step 5, so later movement comes only from following
                // target5.
                if (stepCounter == 5) {
                    moveY = 0;
                }

                // Applied after the follow above, so on steps where moveY is not yet zero it
                // offsets the effect from the target.
                posY += moveY;

                for (int i = 0; i < sprites.size(); i++) {
                    Sprite sprite = (Sprite) sprites.get(i);
                    sprite.step();

                    if (sprite.scaleX == 1) {
                        sprite.velocityY = moveY;
                    }

                    if (sprite.age >= sprite.lifetime) {
                        sprites.remove(sprite);
                        i--;
                    }
                }

                if (stepCounter >= maxSteps && sprites.size() == 0) {
                    onStart();
                    return;
                }
                break;

            case 33:
                // Every fifth step spawns a type-25 effect at pendingTarget, 28 units to the
                // stance side.
                if (stepCounter % 5 == 0) {
                    int offset = 28;

                    if (stance == 0) {
                        offset = -28;
                    }

                    // bodyHeight / 3 << 1 is two thirds of the body height. With y 200, jumpHeight
                    // 0 and bodyHeight 45 the effect lands at 200 - 30 + 10 = 180.
                    Background.spawnEffect(
                        (short) 25,
                        2,
                        pendingTarget.x + offset,
                        pendingTarget.y - pendingTarget.jumpHeight - (pendingTarget.bodyHeight / 3 << 1) + 10,
                        stance,
                        pendingTarget);
                }

                if (stepCounter >= maxSteps) {
                    onStart();
                    return;
                }
                break;

            case 35:
                // Does nothing until maxSteps, then waits for any sprites already in the list to
                // be cleared elsewhere before ending.
                if (stepCounter >= maxSteps && sprites.size() == 0) {
                    onStart();
                    return;
                }
                break;

            case 36:
                if (stepCounter <= maxSteps) {
                    // Moves on steps 1 through maxSteps and ends on the following tick, because
                    // the end test uses > rather than >=.
                    posX += moveX;
                    posY += moveY;
                }

                if (stepCounter > maxSteps) {
                    onStart();
                    return;
                }
                break;

            case 37:
                updateSweepAttack();
                return;

            case 38:
            case 138:
                spawnScatterShots();
                return;

            case 39:
                // Floats 20 units above target5's head for as long as the target exists.
                if (target5 != null) {
                    posX = target5.x;
                    posY = target5.y - target5.bodyHeight - 20;
                }

                // Ends one tick after maxSteps. onStart runs first, and the follow-up effects are
                // spawned afterwards in the same tick.
                if (stepCounter > maxSteps) {
                    onStart();

                    if (target5 != null) {
                        // With a target the chain continues as a timed effect on that target: type
                        // 40 with the same variant, or type 175 for variant 3. It also adds a
                        // type-108 sub-type 8 hit at the target's mid-body.
                        if (variant != 3) {
                            GameScreen2.addTimedEffect(
                                (short) 40,
                                variant,
                                target5.x,
                                target5.y - target5.bodyHeight - 20,
                                target5.id,
                                target5.type,
                                variant,
                                pendingTarget);
                        } else {
                            GameScreen2.addTimedEffect(
                                (short) 175,
                                0,
                                target5.x,
                                target5.y - target5.bodyHeight - 20,
                                target5.id,
                                target5.type,
                                variant,
                                pendingTarget);
                        }

                        GameScreen2.addProjectileSimple(
                            (short) 108,
                            8,
                            target5.x,
                            target5.y - target5.bodyHeight / 2,
                            (byte) 0,
                            pendingTarget);
                        return;
                    }

                    // Without a target the follow-up is a plain projectile at the effect's last
                    // position, again type 40 or, for variant 3, type 175.
                    if (variant != 3) {
                        GameScreen2.addProjectileSimple((short) 40, variant, posX, posY, stance, pendingTarget);
                        return;
                    }

                    GameScreen2.addProjectileSimple((short) 175, 0, posX, posY, stance, pendingTarget);
                    return;
                }
                break;

            case 40: {
                // Tracks target5 above its head and hits its mid-body once, at step 4.
                if (target5 != null) {
                    posX = target5.x;
                    posY = target5.y - target5.bodyHeight - 20;

                    if (stepCounter == 4) {
                        GameScreen2.addProjectileSimple(
                            (short) 38,
                            0,
                            target5.x,
                            target5.y - target5.bodyHeight / 2,
                            stance,
                            pendingTarget);
                    }
                }

                int cell;
                // The ground test happens only at step 4 and outside low-graphics mode, because &&
                // short-circuits before cellAt runs. When the cell 85 units below is 0 or 2, three
                // splash projectiles appear 75 units below at x - 10, x and x + 10.
                if (stepCounter == 4 && !GameCanvas.lowGraphics
                        && ((cell = GameCanvas.loginScreen.cellAt(posX, posY + 85)) == 0 || cell == 2)) {
                    GameScreen2.addProjectileSimple((short) 63, 0, posX - 10, posY + 75, stance, pendingTarget);
                    GameScreen2.addProjectileSimple((short) 110, 0, posX, posY + 75, stance, pendingTarget);
                    GameScreen2.addProjectileSimple((short) 63, 0, posX + 10, posY + 75, stance, pendingTarget);
                }

                // Ends one tick after maxSteps.
                if (stepCounter > maxSteps) {
                    onStart();
                    return;
                }
                break;
            }

            case 41:
                // Variant 1 snaps to target5 on the first tick and chains a timed type-39 effect
                // onto it. Every other variant only waits.
                if (variant == 1 && stepCounter == 1 && target5 != null) {
                    posX = target5.x;
                    posY = target5.y - target5.bodyHeight - 20;

                    GameScreen2.addTimedEffect(
                        (short) 39,
                        0,
                        target5.x,
                        target5.y - target5.bodyHeight - 20,
                        target5.id,
                        target5.type,
                        (byte) 0,
                        pendingTarget);
                }

                if (stepCounter > maxSteps) {
                    onStart();
                    return;
                }
                break;

            case 44:
                // Every fourth step spawns a type-35 effect 25 units to the stance side of target,
                // not target5, at two thirds of its body height.
                if (stepCounter % 4 == 0) {
                    int offset = 25;

                    if (stance == 0) {
                        offset = -25;
                    }

                    Background.spawnEffect(
                        (short) 35,
                        0,
                        target.x + offset,
                        target.y - target.jumpHeight - (target.bodyHeight / 3 << 1) + 10,
                        stance,
                        pendingTarget);
                }

                if (stepCounter >= maxSteps) {
                    onStart();
                    return;
                }
                break;

            case 47:
                // remove(sprite) drops the object itself and i is stepped back so the element that
                // shifted down is not skipped.
                for (int i = 0; i < sprites.size(); i++) {
                    Sprite sprite = (Sprite) sprites.get(i);
                    sprite.step();

                    if (sprite.age >= sprite.lifetime) {
                        sprites.remove(sprite);
                        i--;
                    }
                }

                // No maxSteps wait: the effect ends on the first tick the list is empty, including
                // the very first tick if no sprites were added.
                if (sprites.size() == 0) {
                    onStart();
                    return;
                }
                break;

            case 48:
            case 50:
            case 120:
                // Particles fall under gravity: each moves by its speed, then its vertical speed
                // grows by 1. They are never removed here, and the effect ends by step count
                // alone.
                for (int i = 0; i < sprites.size(); i++) {
                    Sprite sprite = (Sprite) sprites.get(i);
                    sprite.step();
                    sprite.velocityY++;
                }

                if (stepCounter >= maxSteps) {
                    onStart();
                    return;
                }
                break;

            case 49:
                posX += moveX;
                posY += moveY;

                // This type reads target5 without a check at the end, so it must be non-null by
                // the time maxSteps is reached.
                if (stepCounter >= maxSteps) {
                    GameScreen2.addProjectileSimple(
                        (short) 50,
                        0,
                        target5.x,
                        target5.y - target5.bodyHeight / 2,
                        stance,
                        pendingTarget);

                    // Besides the type-50 hit, an attached effect of kind 2 is hung on the target
                    // before the effect ends.
                    attachEffect(2, target5);
                    onStart();
                    return;
                }
                break;

            case 51:
                if (stepCounter >= maxSteps) {
                    onStart();
                    return;
                }
                break;

            case 54:
                spawnRingBurst();
                return;

            case 55:
                // Stays on target5's feet (its y, not mid-body) until maxSteps.
                if (target5 != null) {
                    posX = target5.x;
                    posY = target5.y;
                }

                if (stepCounter >= maxSteps) {
                    onStart();
                    return;
                }
                break;

            case 56:
                // At step 3 the target is moved onto the effect. Both its current and destination
                // coordinates are set so they agree, and targets in state 4 are left alone.
                if (stepCounter == 3 && target5 != null && target5.state != 4) {
                    target5.x = posX;
                    target5.y = posY;
                    target5.destX = posX;
                    target5.destY = posY;
                }

                // target5.locked is cleared on the last tick, so this type also needs target5 to
                // be non-null at the end.
                if (stepCounter >= maxSteps) {
                    target5.locked = false;
                    onStart();
                    return;
                }
                break;

            case 59:
                updateBulletLifetimes();
                return;

            case 60:
            case 107:
                // Particles just step along their own speeds, and the effect ends at maxSteps.
                for (int i = 0; i < sprites.size(); i++) {
                    ((Sprite) sprites.get(i)).step();
                }

                if (stepCounter >= maxSteps) {
                    onStart();
                    return;
                }
                break;

            case 62:
                // A sprite is laid on every odd step up to maxSteps - 20. Step 1 gets frame 0 and
                // a spawn exactly at maxSteps - 20 gets frame 2. With maxSteps 29 that is steps 1
                // to 9 with frames 0, 1, 1, 1, 2; with maxSteps 30 the limit 10 is even, so frame
                // 2 never appears.
                if (stepCounter <= maxSteps - 20 && stepCounter % 2 == 1) {
                    Sprite sprite = new Sprite(posX, posY);

                    if (stepCounter == 1) {
                        sprite.frame = 0;
                    } else if (stepCounter == maxSteps - 20) {
                        sprite.frame = 2;
                    } else {
                        sprite.frame = 1;
                    }

                    sprites.add(sprite);
                }

                // The effect slides on after laying the sprite, so the sprites stay behind as a
                // trail.
                posX += moveX;

                if (stepCounter >= maxSteps) {
                    onStart();
                    return;
                }
                break;

            case 69:
            case 83:
                // This timer uses the inherited startTime and lifeTime, not startTime6. There is
                // no return, so the sprites still bob on the finishing tick.
                if (GameCanvas.lastTimeMillis - startTime >= lifeTime) {
                    onStart();
                }

                for (int i = 0; i < sprites.size(); i++) {
                    Sprite sprite = (Sprite) sprites.get(i);

                    // Each sprite bobs inside the band from 0 to -30. It reverses when moving down
                    // at y >= 0 or moving up at y <= -30, so with y -28 and speed -3 it reaches
                    // -31 and then turns back.
                    if (sprite.velocityY > 0 && sprite.y >= 0
                            || sprite.velocityY < 0 && sprite.y <= -30) {
                        sprite.velocityY = -sprite.velocityY;
                    }

                    sprite.y += sprite.velocityY;
                }
                return;

            case 70:
                for (int i = 0; i < sprites.size(); i++) {
                    Sprite sprite = (Sprite) sprites.get(i);

                    if (sprite.velocityY > 0 && sprite.y >= 0
                            || sprite.velocityY < 0 && sprite.y <= -30) {
                        sprite.velocityY = -sprite.velocityY;
                    }

                    sprite.y += sprite.velocityY;
                }

                // Same bobbing. At step 30 target5 is placed at targetX, targetY, so target5 must
                // be set when this type runs that long.
                if (stepCounter == 30) {
                    target5.x = targetX;
                    target5.y = targetY;
                }

                if (stepCounter >= maxSteps) {
                    onStart();
                    return;
                }
                break;

            case 73:
            case 74:
                // variant decides which of posX, posY, targetX and targetY move by turnRate each
                // tick. Variant 0, for example, shrinks targetX and grows posY. Variants outside 0
                // to 4 do not move at all.
                if (variant == 3) {
                    posX += turnRate;
                    targetY += turnRate;
                } else if (variant == 0) {
                    targetX -= turnRate;
                    posY += turnRate;
                } else if (variant == 1) {
                    posX -= turnRate;
                    targetY -= turnRate;
                } else if (variant == 2) {
                    targetX += turnRate;
                    posY -= turnRate;
                } else if (variant == 4) {
                    targetX += turnRate;
                    posY += turnRate;
                }

                if (stepCounter >= maxSteps) {
                    onStart();
                    return;
                }
                break;

            case 75:
            case 78:
                // Holds still for the first ten steps, then moves.
                if (stepCounter > 10) {
                    posX += moveX;
                    posY += moveY;
                }

                // Variant 1 emits nothing and variant 0 one spark per tick; others emit a random
                // count from randomInRange(1, 4). Emission runs until maxSteps + 10.
                if (variant != 1 && stepCounter < maxSteps + 10) {
                    int count = TrigMath.randomInRange(1, 4);

                    if (variant == 0) {
                        count = 1;
                    }

                    for (int i = 0; i < count; i++) {
                        Sprite sprite = new Sprite(
                                posX + TrigMath.randomNonZero(4),
                                posY + TrigMath.randomNonZero(4));
                        sprite.frame = TrigMath.randomBelow(3);
                        sprite.velocityY = -1 + TrigMath.randomBelow(3);
                        sprite.velocityX = TrigMath.randomNonZero(2);
                        sprite.lifetime = 8 + TrigMath.randomBelow(4);
                        sprites.add(sprite);
                    }
                }

                // Sparks fall under gravity (speed +1 per tick) and expire once their age reaches
                // their lifetime.
                for (int i = 0; i < sprites.size(); i++) {
                    Sprite sprite = (Sprite) sprites.get(i);
                    sprite.step();
                    sprite.velocityY++;

                    if (sprite.age >= sprite.lifetime) {
                        sprites.remove(sprite);
                        i--;
                    }
                }

                // Ends after maxSteps + 10 and only once every spark is gone.
                if (stepCounter >= maxSteps + 10 && sprites.size() == 0) {
                    onStart();
                    return;
                }
                break;

            case 76:
                for (int i = 0; i < sprites.size(); i++) {
                    Sprite sprite = (Sprite) sprites.get(i);
                    sprite.step();

                    if (sprite.age >= sprite.lifetime) {
                        sprites.remove(sprite);
                        i--;
                    }
                }

                if (sprites.size() == 0) {
                    onStart();
                    return;
                }
                break;

            case 79:
                posY += moveY;

                if (stepCounter >= maxSteps) {
                    onStart();
                    return;
                }
                break;

            case 84:
                for (int i = 0; i < sprites.size(); i++) {
                    Sprite sprite = (Sprite) sprites.get(i);
                    sprite.step();

                    // Past its lifetime a sprite plays out a short fade. With lifetime 10 it shows
                    // frame 2 at age 12, frame 3 at age 14, and is removed at age 16.
                    if (sprite.age > sprite.lifetime) {
                        if (sprite.age - sprite.lifetime == 2) {
                            sprite.frame = 2;
                        }

                        if (sprite.age - sprite.lifetime == 4) {
                            sprite.frame = 3;
                        }

                        if (sprite.age - sprite.lifetime == 6) {
                            sprites.remove(sprite);
                            i--;
                        }
                    }
                }

                // Needs both an empty list and maxSteps reached.
                if (sprites.size() == 0 && stepCounter >= maxSteps) {
                    onStart();
                    return;
                }
                break;

            case 85:
                restartCycleWithOffset();
                return;

            case 87:
            case 128:
                // Same ballistic path as type 6, with moveY growing by turnRate each tick.
                posX += moveX;
                posY += moveY;
                moveY += turnRate;

                if (stepCounter >= maxSteps) {
                    new StringBuffer("vo day 1 typesub = ").append(variant);

                    // Only type 128 spawns a follow-up: type 4 when variant is above 20, otherwise
                    // type 92. posX and posY are divided by 100 because this path keeps them at a
                    // hundredfold scale, so posX 45000 spawns at x 450.
                    if (tickCount == 128) {
                        new StringBuffer("vo day 2 typesub = ").append(variant);

                        if (variant > 20) {
                            GameScreen2.addProjectileSimple(
                                (short) 4,
                                0,
                                posX / 100,
                                posY / 100,
                                stance,
                                pendingTarget);
                        } else {
                            GameScreen2.addProjectileSimple(
                                (short) 92,
                                0,
                                posX / 100,
                                posY / 100,
                                stance,
                                pendingTarget);
                        }
                    }

                    onStart();
                    return;
                }
                break;

            case 88:
                // Vertical mover that starts falling at speed 3 on the first step whose
                // frameDelays entry is 4.
                posY += moveY;

                // Because of short-circuiting, frameDelays is indexed only while moveY is still 0.
                // It therefore needs an entry for every step up to the start of the fall, or up to
                // maxSteps if the fall never starts.
                if (moveY == 0 && frameDelays[stepCounter] == 4) {
                    moveY = 3;
                }

                if (stepCounter >= maxSteps) {
                    onStart();
                    return;
                }
                break;

            case 93:
                // Falling sparks with gravity that expire by lifetime.
                for (int i = 0; i < sprites.size(); i++) {
                    Sprite sprite = (Sprite) sprites.get(i);
                    sprite.step();
                    sprite.velocityY++;

                    if (sprite.age >= sprite.lifetime) {
                        sprites.remove(sprite);
                        i--;
                    }
                }

                // Ends as soon as every spark has expired, with no maxSteps condition.
                if (stepCounter > 0 && sprites.size() == 0) {
                    onStart();
                    return;
                }
                break;

            case 95:
                // This branch never calls onStart, so the effect runs until something else ends
                // it.
                for (int i = 0; i < sprites.size(); i++) {
                    Sprite sprite = (Sprite) sprites.get(i);
                    sprite.step();

                    // damage holds each sprite's base y. Once a sprite has risen more than 60
                    // above it, the sprite is sent back: with damage 100, a sprite at y 39 is
                    // reset to 100.
                    if (sprite.y < sprite.damage - 60) {
                        sprite.y = sprite.damage;
                    }
                }
                return;

            case 96:
                for (int i = 0; i < sprites.size(); i++) {
                    // Each MotionState travels by dx, dy until frameTick reaches its height, then
                    // it is parked on target5's mid-body with zero speed.
                    MotionState motion = (MotionState) sprites.get(i);
                    motion.frameTick++;

                    if (motion.frameTick < motion.height) {
                        motion.x += motion.dx;
                        motion.y += motion.dy;
                    } else {
                        if (target5 != null) {
                            motion.dx = 0;
                            motion.dy = 0;
                            motion.x = target5.x;
                            motion.y = target5.y - target5.bodyHeight / 2;
                        }

                        // Ends early when the target is gone, in state 4, or isActive() is true.
                        // Clearing the list also stops this loop, since its size drops to 0.
                        if (target5 == null || target5.state == 4 || target5.isActive()) {
                            sprites.clear();
                            onStart();
                        }
                    }
                }

                // Timeout in milliseconds against duration. Every remaining MotionState bursts
                // into three type-4 projectiles at offsets (-20, -20), (0, 0) and (+20, -20)
                // around it before the effect ends.
                if (GameCanvas.lastTimeMillis - startTime6 >= duration) {
                    for (int i = 0; i < sprites.size(); i++) {
                        MotionState motion = (MotionState) sprites.get(i);

                        for (int j = 0; j < 3; j++) {
                            GameScreen2.addProjectileSimple(
                                (short) 4,
                                0,
                                motion.x - 20 + j * 20,
                                motion.y - 20 + j % 2 * 20,
                                stance,
                                pendingTarget);
                        }
                    }

                    sprites.clear();
                    onStart();
                    return;
                }
                break;

            case 97:
                posX += moveX;
                posY += moveY;

                // The hit on target5 happens exactly at maxSteps. The effect keeps moving for five
                // more ticks before ending.
                if (stepCounter == maxSteps && target5 != null) {
                    GameScreen2.addProjectileSimple(
                        (short) 35,
                        0,
                        target5.x,
                        target5.y - target5.bodyHeight / 2,
                        stance,
                        pendingTarget);
                }

                if (stepCounter >= maxSteps + 5) {
                    onStart();
                    return;
                }
                break;

            case 98:
            case 99:
                // Every third step up to maxSteps - 5 adds a puff near the position, within about
                // 30 across and 10 up or down.
                if (stepCounter % 3 == 0 && stepCounter <= maxSteps - 5) {
                    Sprite sprite = new Sprite(
                            posX + TrigMath.randomNonZero(30),
                            posY + TrigMath.randomNonZero(10));
                    sprites.add(sprite);
                }

                // No return here, so the aging loop still runs on the finishing tick.
                if (stepCounter >= maxSteps && sprites.size() == 0) {
                    onStart();
                }

                for (int i = 0; i < sprites.size(); i++) {
                    Sprite sprite = (Sprite) sprites.get(i);
                    sprite.age++;

                    // Puffs are aged here rather than stepped. Each lives five ticks and does not
                    // move.
                    if (sprite.age >= 5) {
                        sprites.remove(sprite);
                        i--;
                    }
                }
                return;

            case 101:
            case 104:
                // Two bursts of 4 to 7 rising sparks, at steps 3 and 6.
                if (stepCounter == 3 || stepCounter == 6) {
                    int count = TrigMath.randomInRange(4, 7);

                    for (int i = 0; i < count; i++) {
                        Sprite sprite = new Sprite(
                                posX + TrigMath.randomNonZero(20),
                                posY + TrigMath.randomNonZero(10));
                        sprite.lifetime = TrigMath.randomInRange(8, 11);
                        sprite.velocityY = -TrigMath.randomInRange(5, 7);
                        sprites.add(sprite);
                    }
                }

                for (int i = 0; i < sprites.size(); i++) {
                    Sprite sprite = (Sprite) sprites.get(i);
                    sprite.step();

                    // Strict > keeps each spark one tick longer than the >= test used by other
                    // types: a lifetime of 8 means removal at age 9.
                    if (sprite.age > sprite.lifetime) {
                        sprites.remove(sprite);
                        i--;
                    }
                }

                if (sprites.size() == 0 && stepCounter >= maxSteps) {
                    onStart();
                    return;
                }
                break;

            case 102:
                // Sits on target5, 6 units right for variant 0 or 6 left otherwise, and 14 below
                // its mid-body.
                if (target5 != null) {
                    if (variant == 0) {
                        posX = target5.x + 6;
                    } else {
                        posX = target5.x - 6;
                    }

                    posY = target5.y - target5.bodyHeight / 2 + 14;
                }

                if (stepCounter >= maxSteps) {
                    onStart();
                    return;
                }
                break;

            case 103:
                // At step 15 the layer drops to -1 for the rest of the effect.
                if (stepCounter == 15) {
                    layer = -1;
                }

                if (stepCounter >= maxSteps) {
                    onStart();
                    return;
                }
                break;

            case 106:
                // Every tick, a target in state 4 is forced to state 2 with frame 10, for as long
                // as the effect lasts.
                if (target5 != null && target5.state == 4) {
                    target5.state = 2;
                    target5.frame = 10;
                }

                if (stepCounter >= maxSteps) {
                    onStart();
                    return;
                }
                break;

            case 108:
                for (int i = 0; i < sprites.size(); i++) {
                    Sprite sprite = (Sprite) sprites.get(i);

                    // Gravity applies on every other tick of a sprite's age, before it steps,
                    // giving a slower fall than the types that add 1 each tick.
                    if (sprite.age % 2 == 0) {
                        sprite.velocityY++;
                    }

                    sprite.step();
                }

                if (stepCounter >= maxSteps) {
                    onStart();
                    return;
                }
                break;

            case 110:
            case 115:
                updateHomingBullets();
                return;

            case 111:
                if (target5 != null) {
                    // Follows target5's feet.
                    posX = target5.x;
                    posY = target5.y;
                }

                // Particles start near zero rather than at posX, posY, rise fast, and are culled
                // once y drops below -210.
                for (int i = 0; i < sprites.size(); i++) {
                    Sprite sprite = (Sprite) sprites.get(i);
                    sprite.step();

                    if (sprite.y < -210) {
                        sprites.removeAt(i);
                        i--;
                    }
                }

                if (stepCounter % 2 == 1) {
                    // Three new rising particles on every odd step until the effect ends at
                    // maxSteps.
                    for (int i = 0; i < 3; i++) {
                        Sprite sprite = new Sprite(
                                TrigMath.randomNonZero(20),
                                -5 + TrigMath.randomBelow(10));
                        sprite.velocityY = -TrigMath.randomInRange(12, 20);
                        sprite.frame = TrigMath.randomBelow(spriteB.width);
                        sprites.add(sprite);
                    }
                }

                if (stepCounter >= maxSteps) {
                    onStart();
                    return;
                }
                break;

            case 112:
                // fadeTicks ramps up only over the last six steps. With maxSteps 20: steps 14 to
                // 16 give 0, 1, 1; steps 17 and 18 give 2; step 19 gives 3. The effect then ends
                // at step 20.
                if (stepCounter >= maxSteps - 6) {
                    fadeTicks = 3 - (maxSteps - stepCounter) / 2;
                } else {
                    fadeTicks = 0;
                }

                if (stepCounter >= maxSteps) {
                    onStart();
                    return;
                }
                break;

            case 113:
                // Opens with a single type-63, sub-type 3 projectile at the centre on the first
                // tick.
                if (stepCounter == 1) {
                    GameScreen2.addProjectileSimple((short) 63, 3, posX, posY, stance, pendingTarget);
                }

                // For the first seven steps a ring of sprites is laid down. It has 4 points by
                // default, 5 for variant 1 (the first point marked with frame 1) or 8 for variant
                // 2 (every other point marked).
                if (stepCounter < 8) {
                    int count = 4;
                    int sideIndex = -1;

                    if (variant == 1) {
                        count = 5;
                        sideIndex = 0;
                    } else if (variant == 2) {
                        count = 8;
                    }

                    int step;
                    // step is assigned inside the call: the points are spread step = 360 / count
                    // apart from a random start below step, so with 5 points they sit 72 apart.
                    int start = TrigMath.randomBelow(step = 360 / count);

                    for (int i = 0; i < count; i++) {
                        Sprite sprite = new Sprite();
                        // Coordinates are kept at a thousandfold scale and divided by 1000 when
                        // read back. The angle also turns by 5 per step, and the radius grows with
                        // stepCounter, using turnRate across and turnRate - 4 vertically, so the
                        // ring widens as an ellipse.
                        sprite.x = posX * 1000
                                + TrigMath.cos(TrigMath.normalizeAngle(start + step * i) + stepCounter * 5) * stepCounter * turnRate;
                        sprite.y = posY * 1000
                                + TrigMath.sin(TrigMath.normalizeAngle(start + step * i) + stepCounter * 5) * stepCounter * (turnRate - 4);
                        sprite.scaleX = 0;
                        sprite.alpha = 1;

                        if (variant == 2) {
                            if (i % 2 == 0) {
                                sprite.frame = 1;
                            }
                        } else if (sideIndex == i) {
                            sprite.frame = 1;
                        }

                        sprites.add(sprite);
                    }
                }

                for (int i = 0; i < sprites.size(); i++) {
                    Sprite sprite = (Sprite) sprites.get(i);
                    sprite.age++;

                    // On its first aged tick each ring sprite checks the cell under it. A cell
                    // other than 0 or 2 marks it flipped, which removes it below; otherwise it
                    // spawns a type-66 projectile, sub-type 0 for marked points.
                    if (sprite.age == 1) {
                        if (sprite.scaleX == 0) {
                            int cell;

                            if ((cell = GameCanvas.loginScreen.cellAt(sprite.x / 1000, sprite.y / 1000)) != 0 && cell != 2) {
                                sprite.flipped = true;
                            } else {
                                GameScreen2.addProjectileSimple(
                                    (short) 66,
                                    sprite.frame == 1 ? 0 : 1,
                                    sprite.x / 1000,
                                    sprite.y / 1000,
                                    stance,
                                    pendingTarget);
                            }
                        }

                        // When randomBelow(6) returns 0 the point also spawns a type-110
                        // projectile.
                        if (TrigMath.randomBelow(6) == 0) {
                            GameScreen2.addProjectileSimple(
                                (short) 110,
                                sprite.frame == 1 ? 0 : 1,
                                sprite.x / 1000,
                                sprite.y / 1000,
                                stance,
                                pendingTarget);
                        }
                    }

                    // Sprites live for spriteB.height frames of three ticks each: with height 4
                    // they are removed at age 12.
                    if (sprite.age / 3 >= spriteB.height || sprite.flipped) {
                        sprites.remove(sprite);
                        i--;
                    }
                }

                // The ring can outlast maxSteps, because the effect waits for every point to
                // expire.
                if (stepCounter >= maxSteps && sprites.size() == 0) {
                    onStart();
                    return;
                }
                break;

            case 114:
                // Horizontal-only mover.
                posX += moveX;

                if (stepCounter >= maxSteps) {
                    onStart();
                    return;
                }
                break;

            case 116:
                for (int i = 0; i < sprites.size(); i++) {
                    Sprite sprite = (Sprite) sprites.get(i);
                    sprite.step();

                    if (sprite.age >= sprite.lifetime) {
                        sprites.remove(sprite);
                        i--;
                    }
                }

                // Two emitters share this branch. On steps where stepCounter % 5 is 1, and only
                // when randomBelow(2) returns 0, a wider, longer-lived particle (lifetime 12 to
                // 18) is added.
                if (stepCounter % 5 == 1 && stepCounter < maxSteps && TrigMath.randomBelow(2) == 0) {
                    Sprite sprite = new Sprite();
                    sprite.x = posX + TrigMath.randomNonZero(10);
                    sprite.y = posY + TrigMath.randomBelow(20);
                    sprite.velocityX = TrigMath.randomNonZero(3);
                    sprite.velocityY = -TrigMath.randomInRange(3, 7);
                    sprite.lifetime = TrigMath.randomInRange(12, 18);
                    sprites.add(sprite);
                }

                // The second emitter adds a short-lived particle (lifetime 4 to 7) on every step
                // where stepCounter % 4 is 1.
                if (stepCounter % 4 == 1 && stepCounter < maxSteps) {
                    Sprite sprite = new Sprite();
                    sprite.x = posX + TrigMath.randomNonZero(15);
                    sprite.y = posY + TrigMath.randomBelow(20);
                    sprite.velocityX = TrigMath.randomNonZero(3);
                    sprite.velocityY = -TrigMath.randomInRange(3, 7);
                    sprite.lifetime = TrigMath.randomInRange(4, 7);
                    sprites.add(sprite);
                }

                if (stepCounter >= maxSteps && sprites.size() == 0) {
                    onStart();
                    return;
                }
                break;

            case 117:
                if (stepCounter >= maxSteps) {
                    onStart();
                    return;
                }
                break;

            case 119:
                for (int i = 0; i < sprites.size(); i++) {
                    Sprite sprite = (Sprite) sprites.get(i);
                    sprite.step();

                    if (sprite.age >= sprite.lifetime) {
                        sprites.removeAt(i);
                        i--;
                    }
                }

                // Every third step before maxSteps a sprite is launched sideways at 6 per tick, to
                // the left for stance 0.
                if (stepCounter % 3 == 0 && stepCounter < maxSteps) {
                    Sprite sprite = new Sprite();
                    sprite.x = posX;
                    sprite.y = posY;

                    if (stance == 0) {
                        sprite.velocityX = -6;
                    } else {
                        sprite.velocityX = 6;
                    }

                    // Each sprite's lifetime is the number of entries in frameDelays, so this type
                    // needs that array set.
                    sprite.lifetime = frameDelays.length;
                    sprites.add(sprite);
                }

                if (stepCounter >= maxSteps && sprites.size() == 0) {
                    onStart();
                    return;
                }
                break;

            case 126:
                // Phase state machine on pauseTicks: 0 is the arc, 1 a pause, 2 a grab line
                // towards pendingTarget, 3 the release. The phases are tested from 2 down to 0, so
                // a phase entered this tick only starts running on the next one.
                for (int i = 0; i < sprites.size(); i++) {
                    MotionState motion = (MotionState) sprites.get(i);
                    motion.step();

                    if (motion.frameTick >= motion.height) {
                        sprites.removeAt(i);
                        i--;
                    }
                }

                // Phase 2 waits for the grab line to finish, then moves to phase 3. It launches an
                // upward MotionState (dy -4, height 8) and two type-108 sub-type 7 projectiles 4
                // units either side.
                if (pauseTicks == 2 && sprites.size() == 0) {
                    pauseTicks = 3;
                    MotionState motion = new MotionState();
                    motion.startFrame = 1;
                    motion.height = 8;
                    motion.x = posX / 100;
                    motion.y = posY / 100;
                    motion.dy = -4;
                    sprites.add(motion);
                    GameScreen2.addProjectileSimple(
                        (short) 108,
                        7,
                        posX / 100 - 4,
                        posY / 100,
                        stance,
                        pendingTarget);
                    GameScreen2.addProjectileSimple(
                        (short) 108,
                        7,
                        posX / 100 + 4,
                        posY / 100,
                        stance,
                        pendingTarget);
                }

                // Phase 1 counts fadeTicks from 0 to 8, so the pause lasts eight ticks.
                if (pauseTicks == 1) {
                    fadeTicks++;

                    if (fadeTicks == 8) {
                        pauseTicks = 2;
                        // The target's position, 15 above its y, is stored in facingIndex and
                        // anchorY. This fixes the grab line's far end even if the target later
                        // moves.
                        facingIndex = pendingTarget.x;
                        anchorY = pendingTarget.y - 15;
                        MotionState motion = new MotionState();
                        // The vector runs from that target point to the effect, with the effect's
                        // position divided down from its hundredfold scale.
                        int dx = posX / 100 - facingIndex;
                        int dy = posY / 100 - anchorY;
                        motion.startFrame = 0;
                        setupMotion(dx, dy, motion, facingIndex, anchorY, posX / 100, posY / 100);
                        sprites.add(motion);
                        pendingTarget.grabbed = true;
                    }
                }

                // Phase 0 follows a ballistic arc with moveY growing by turnRate.
                if (pauseTicks == 0) {
                    posX += moveX;
                    posY += moveY;
                    moveY += turnRate;

                    // At the top of the arc, when moveY is no longer negative, the effect stops,
                    // sets turnRate to 6, spawns a type-85 projectile with 500, and enters the
                    // pause.
                    if (moveY >= 0) {
                        moveX = 0;
                        moveY = 0;
                        turnRate = 6;
                        pauseTicks = 1;
                        GameScreen2.addProjectile(
                            (short) 85,
                            0,
                            posX / 100,
                            posY / 100,
                            500,
                            stance,
                            pendingTarget);
                        fadeTicks = 0;
                    }
                }

                if (stepCounter >= maxSteps) {
                    onStart();
                    return;
                }
                break;

            case 127:
                // For the first three ticks pendingTarget is held in frame 33 and turned to face
                // along stance.
                if (stepCounter < 4) {
                    pendingTarget.frame = 33;
                    pendingTarget.facing = stance;
                }

                posX += moveX;
                posY += moveY;

                if (stepCounter >= maxSteps) {
                    // At the end, variant 20 and above spawns type 128 aimed at target5.
                    if (variant >= 20) {
                        new StringBuffer("vo day 02 typesub = ").append(variant);

                        GameScreen2.addProjectileSimple((short) 128, variant, posX, posY, (byte) 0, target5);
                    } else if (variant % 10 > 3 && variant % 10 != 7) {
                        if (target5 != null) {
                            if (variant >= 10) {
                                target5.sfxLabel = GameText.sfxGruLabel;
                            } else {
                                target5.sfxLabel = GameText.sfxBarkLabel;
                            }
                        }
                    } else {
                        // Everything else spawns a projectile: type 128 for 10 and above (for
                        // example 17), type 126 below (for example 7).
                        new StringBuffer("vo day 00 typesub = ").append(variant);

                        if (variant >= 10) {
                            new StringBuffer("vo day 01 typesub = ").append(variant);

                            GameScreen2.addProjectileSimple((short) 128, variant, posX, posY, (byte) 0, target5);
                        } else {
                            new StringBuffer("vo day 02 typesub = ").append(variant);

                            GameScreen2.addProjectileSimple((short) 126, variant, posX, posY, (byte) 0, target5);
                        }
                    }

                    onStart();
                    return;
                }
                break;

            case 130:
                for (int i = 0; i < sprites.size(); i++) {
                    Sprite sprite = (Sprite) sprites.get(i);
                    // Particles move by their own speeds and are culled at y <= -60. Like type 111
                    // they start near zero rather than at posX, posY.
                    sprite.x += sprite.velocityX;
                    sprite.y += sprite.velocityY;

                    if (sprite.y <= -60) {
                        sprites.removeAt(i);
                        i--;
                    }
                }

                // Every tenth step five particles are added, rising at 4 per tick with a random
                // scaleX of 1 to 3 and one of 12 frames.
                if (stepCounter % 10 == 0) {
                    for (int i = 0; i < 5; i++) {
                        Sprite sprite = new Sprite();
                        sprite.x = TrigMath.randomNonZero(15);
                        sprite.y = 10 - TrigMath.randomBelow(40);
                        sprite.scaleX = 1 + TrigMath.randomBelow(3);
                        sprite.velocityY = -4;
                        sprite.frame = TrigMath.randomBelow(12);
                        sprites.add(sprite);
                    }
                }

                // Runs while whole elapsed seconds are below duration and target5 exists. With
                // duration 4 and 3999 ms elapsed, 3 < 4 keeps it going; at 4000 ms it ends.
                if ((GameCanvas.lastTimeMillis - startTime6) / 1000L < duration && target5 != null) {
                    break;
                }

                onStart();
                return;

            case 131:
            case 152:
                // Pure timer with no movement: seconds elapsed against duration, and it also ends
                // at once when target5 is null.
                if ((GameCanvas.lastTimeMillis - startTime6) / 1000L < duration && target5 != null) {
                    break;
                }

                onStart();
                return;

            case 132:
                posX += moveX;

                // Variant 1 slows by 2 per tick while moveX is at most 20, except with stance 2,
                // where the two changes cancel out.
                if (variant == 1 && moveX <= 20) {
                    moveX -= 2;

                    if (stance == 2) {
                        moveX += 2;
                    }
                }

                if (stepCounter >= maxSteps) {
                    onStart();
                    return;
                }
                break;

            case 135:
                posX += moveX;
                // The horizontal speed halves after every move, using integer division. Starting
                // at 40 the steps are 40, 20, 10, 5, 2, 1, so the effect travels 78 units and then
                // stops.
                moveX /= 2;

                if (stepCounter >= maxSteps) {
                    onStart();
                    return;
                }
                break;

            case 137:
                for (int i = 0; i < sprites.size(); i++) {
                    Sprite sprite = (Sprite) sprites.get(i);
                    // Sprites drift with the effect's moveX rather than their own speed, while the
                    // effect itself stays put.
                    sprite.x += moveX;
                    sprite.age++;

                    if (sprite.age >= sprite.lifetime) {
                        sprites.removeAt(i);
                        i--;
                    }
                }

                if (stepCounter >= maxSteps) {
                    onStart();
                    return;
                }
                break;

            case 140:
            case 167:
                for (int i = 0; i < sprites.size(); i++) {
                    Sprite sprite = (Sprite) sprites.get(i);

                    // Each sprite, when randomBelow(3) returns 0, jumps to a random spot within 3
                    // units of the position, making it flicker in place.
                    if (TrigMath.randomBelow(3) == 0) {
                        sprite.x = posX + TrigMath.randomNonZero(3);
                        sprite.y = posY + TrigMath.randomNonZero(3);
                    }
                }

                if (stepCounter >= maxSteps) {
                    onStart();
                    return;
                }
                break;

            case 143:
                posY += moveY;

                // An upward speed decays by 1 per tick towards 0: starting at -3 the effect rises
                // 3, 2, 1 and then holds.
                if (moveY < 0) {
                    moveY++;
                }

                if (stepCounter >= maxSteps) {
                    onStart();
                    return;
                }
                break;

            case 146:
                for (int i = 0; i < sprites.size(); i++) {
                    ((Sprite) sprites.get(i)).step();
                }

                if (stepCounter >= maxSteps) {
                    onStart();
                    return;
                }
                break;

            case 147:
                spawnVolley();
                return;

            case 150:
                // Sits on top of target5's head while the seconds timer runs.
                if (target5 != null) {
                    posX = target5.x;
                    posY = target5.y - target5.bodyHeight;
                }

                if ((GameCanvas.lastTimeMillis - startTime6) / 1000L < duration && target5 != null) {
                    break;
                }

                onStart();
                return;

            case 153:
                // Scripted timeline: fadeTicks steps to 1 at step 20 and to 2 at step 40; the
                // effect starts rising at 1 per tick from step 50 and at 2 from step 60.
                if (stepCounter == 20) {
                    fadeTicks = 1;
                } else if (stepCounter == 40) {
                    fadeTicks = 2;
                } else if (stepCounter == 50) {
                    moveY = -1;
                } else if (stepCounter == 60) {
                    moveY = -2;
                }

                // The horizontal wobble lasts a single tick each time. It is chosen when
                // randomBelow(6) is 0 from step 50 on, or when randomBelow(10) is 0 before that,
                // and is zero on other ticks.
                if (stepCounter >= 50) {
                    if (TrigMath.randomBelow(6) == 0) {
                        moveX = TrigMath.randomSignedInRange(1, 2);
                    } else {
                        moveX = 0;
                    }
                } else if (TrigMath.randomBelow(10) == 0) {
                    moveX = TrigMath.randomSignedInRange(1, 2);
                } else {
                    moveX = 0;
                }

                for (int i = 0; i < sprites.size(); i++) {
                    Sprite sprite = (Sprite) sprites.get(i);
                    sprite.step();

                    // Particles leaving the screen wrap around horizontally.
                    if (sprite.x < Screen2.sharedResource.x) {
                        sprite.x += GameScreen.screenWidth;
                    } else if (sprite.x > Screen2.sharedResource.x + GameScreen.screenWidth) {
                        sprite.x -= GameScreen.screenWidth;
                    }

                    if (sprite.age >= sprite.lifetime) {
                        sprites.removeAt(i);
                        i--;
                    }
                }

                // From step 140 to 180 the screen is cut into 10-unit columns, and each column may
                // drop a particle when randomBelow(4) is 0. With a screen width of 240 that gives
                // 23 columns.
                if (stepCounter >= 140 && stepCounter <= 180) {
                    for (int i = 0; i < GameScreen.screenWidth / 10 - 1; i++) {
                        if (TrigMath.randomBelow(4) == 0) {
                            Sprite sprite = new Sprite(
                                    Screen2.sharedResource.x + 5 + i * 10 + TrigMath.randomBelow(3),
                                    posY);
                            sprite.velocityY = 5;
                            sprite.velocityX = TrigMath.randomNonZero(2);
                            // A lifetime near screenHeight / 5 at a fall speed of 5 carries each
                            // particle about one screen height: with height 320, 64 ticks times 5
                            // is 320.
                            sprite.lifetime = GameScreen.screenHeight / 5 + TrigMath.randomNonZero(10);
                            sprite.frame = TrigMath.randomBelow(9);
                            sprites.add(sprite);
                        }
                    }
                }

                posX += moveX;
                posY += moveY;

                if (stepCounter >= maxSteps && sprites.size() == 0) {
                    onStart();
                    return;
                }
                break;

            case 154:
            case 155:
                for (int i = 0; i < sprites.size(); i++) {
                    Sprite sprite = (Sprite) sprites.get(i);
                    // scaleX holds each sprite's angle around the effect. The radius comes from
                    // turnRate, scaled down by 1000.
                    sprite.x = TrigMath.cos(TrigMath.normalizeAngle(sprite.scaleX)) * turnRate / 1000 + posX;
                    sprite.y = TrigMath.sin(TrigMath.normalizeAngle(sprite.scaleX)) * turnRate / 1000 + posY;
                    // The angle advances by 30 each tick while the radius shrinks by 2, so the
                    // sprites spiral inward.
                    sprite.scaleX += 30;
                }

                turnRate -= 2;

                if (stepCounter >= maxSteps) {
                    onStart();
                    return;
                }
                break;

            case 156:
                // Timer in tenths of a second, so a duration of 25 means 2.5 seconds. There is no
                // return, so the follow and drift below still run on the finishing tick.
                if ((GameCanvas.lastTimeMillis - startTime6) / 100L >= duration || target5 == null) {
                    onStart();
                }

                if (target5 != null) {
                    posX = target5.x;
                    posY = target5.y - target5.bodyHeight;
                }

                // Only anchorY drifts. A negative moveY rises back towards 0 by 1 per tick, so the
                // drift slows to a stop.
                anchorY += moveY;

                if (moveY < 0) {
                    moveY++;
                    return;
                }
                break;

            case 157:
                posX += moveX;

                if (stepCounter >= maxSteps) {
                    onStart();
                    return;
                }
                break;

            case 158:
                // A type-108 puff with random sub-type 7 to 9 trails behind the facing side every
                // third step, then on every step from step 30.
                if (stepCounter % 3 == 0 || stepCounter >= 30) {
                    GameScreen2.addProjectileSimple(
                        (short) 108,
                        (byte) TrigMath.randomInRange(7, 9),
                        posX - facingSign * 5,
                        posY + 5,
                        (byte) 0,
                        pendingTarget);
                }

                // From step 30 a second puff also appears ahead of and above the effect.
                if (stepCounter >= 30) {
                    GameScreen2.addProjectileSimple(
                        (short) 108,
                        (byte) TrigMath.randomInRange(7, 9),
                        posX + facingSign * 5,
                        posY - 5,
                        (byte) 0,
                        pendingTarget);
                }

                // Seven ticks of thrust, steps 30 to 36: moveY drops by 21 in total and moveX by 7
                // times facingSign.
                if (stepCounter >= 30 && stepCounter <= 36) {
                    moveY -= 3;
                    moveX -= facingSign;
                }

                for (int i = 0; i < sprites.size(); i++) {
                    Sprite sprite = (Sprite) sprites.get(i);
                    sprite.step();

                    if (sprite.x < Screen2.sharedResource.x) {
                        sprite.x += GameScreen.screenWidth;
                    } else if (sprite.x > Screen2.sharedResource.x + GameScreen.screenWidth) {
                        sprite.x -= GameScreen.screenWidth;
                    }

                    if (sprite.age >= sprite.lifetime) {
                        sprites.removeAt(i);
                        i--;
                    }
                }

                // At step 50 the layer returns to 0.
                if (stepCounter == 50) {
                    layer = 0;
                }

                // On steps 40, 42, 44, 46 and 48 (outside low-graphics mode) five type-120 effects
                // cross the screen. They are spaced by a fifth of its width from 20 past the left
                // edge, or mirrored from the right edge for stance 2. With width 240 they land at
                // 20, 68, 116, 164 and 212.
                if (stepCounter >= 40 && stepCounter <= 48 && stepCounter % 2 == 0 && !GameCanvas.lowGraphics) {
                    int x = Screen2.sharedResource.x + 20 + (stepCounter - 40) / 2 * (GameScreen.screenWidth / 5);

                    if (stance == 2) {
                        x = Screen2.sharedResource.x + GameScreen.screenWidth - 20
                                - (stepCounter - 40) / 2 * (GameScreen.screenWidth / 5);
                    }

                    GameScreen2.addProjectileSimple(
                        (short) 120,
                        0,
                        x,
                        Screen2.sharedResource.y + 50,
                        stance,
                        pendingTarget);
                }

                // Three more at steps 50, 52 and 54, spaced by a third of the width. From the left
                // they land at 40, 120 and 200 with width 240; for stance 2 they are mirrored from
                // 20 inside the right edge.
                if (stepCounter >= 50 && stepCounter <= 54 && stepCounter % 2 == 0) {
                    int x = Screen2.sharedResource.x + 40 + (stepCounter - 50) / 2 * (GameScreen.screenWidth / 3);

                    if (stance == 2) {
                        x = Screen2.sharedResource.x + GameScreen.screenWidth - 20
                                - (stepCounter - 50) / 2 * (GameScreen.screenWidth / 3);
                    }

                    GameScreen2.addProjectileSimple(
                        (short) 120,
                        0,
                        x,
                        Screen2.sharedResource.y + 30,
                        stance,
                        pendingTarget);
                }

                // From step 40 to 90 particles fall from just above the top of the view, using the
                // same column scheme as type 153.
                if (stepCounter >= 40 && stepCounter <= 90) {
                    for (int i = 0; i < GameScreen.screenWidth / 10 - 1; i++) {
                        if (TrigMath.randomBelow(4) == 0) {
                            Sprite sprite = new Sprite(
                                    Screen2.sharedResource.x + 5 + i * 10 + TrigMath.randomBelow(3),
                                    Screen2.sharedResource.y - 10);
                            sprite.velocityY = 5;
                            sprite.velocityX = TrigMath.randomNonZero(2);
                            sprite.lifetime = GameScreen.screenHeight / 5 + TrigMath.randomNonZero(10);
                            sprite.frame = TrigMath.randomBelow(9);
                            sprites.add(sprite);
                        }
                    }
                }

                posX += moveX;
                posY += moveY;

                if (stepCounter >= maxSteps && sprites.size() == 0) {
                    onStart();
                    return;
                }
                break;

            case 160:
                // The speeds are set after the move, so each change takes effect on the next tick:
                // sprites sink 1 per tick during steps 7 to 13 and rise otherwise.
                for (int i = 0; i < sprites.size(); i++) {
                    Sprite sprite = (Sprite) sprites.get(i);
                    sprite.x += sprite.velocityX;
                    sprite.y += sprite.velocityY;

                    if (stepCounter >= 6 && stepCounter <= 12) {
                        sprite.velocityY = 1;
                    } else {
                        sprite.velocityY = -1;
                    }

                    // After step 10 the inner sprites flicker between frames 2 and 3, while the
                    // first and last are flipped.
                    if (stepCounter > 10) {
                        if (i != 0 && i != sprites.size() - 1) {
                            sprite.frame = 2 + TrigMath.randomBelow(2);
                        } else {
                            sprite.flipped = true;
                        }
                    } else if (stepCounter > 14 && i == 1) {
                        sprite.flipped = true;
                    }
                }

                if (stepCounter >= maxSteps) {
                    onStart();
                    return;
                }
                break;

            case 161:
                for (int i = 0; i < sprites.size(); i++) {
                    Sprite sprite = (Sprite) sprites.get(i);
                    sprite.step();

                    if (sprite.age >= sprite.lifetime) {
                        sprites.removeAt(i);
                        i--;
                    }
                }

                // Until step 20 - frameOffset the horizontal speed flips sign when randomBelow(4)
                // returns 0. After that both speeds decay by 1 per tick towards 0.
                if (stepCounter < 20 - frameOffset) {
                    if (TrigMath.randomBelow(4) == 0) {
                        moveX = -moveX;
                    }
                } else {
                    if (moveX > 0) {
                        moveX--;
                    }

                    if (moveX < 0) {
                        moveX++;
                    }

                    if (moveY < 0) {
                        moveY++;
                    }
                }

                // A single burst of 7 to 9 sparks, at step 20 + frameSpan2 - frameOffset; with
                // frameOffset 5 and frameSpan2 3 that is step 18. Burst coordinates and speeds are
                // at a hundredfold scale.
                if (stepCounter == 20 + frameSpan2 - frameOffset) {
                    int count = 7 + TrigMath.randomBelow(3);

                    for (int i = 0; i < count; i++) {
                        Sprite sprite = new Sprite();
                        sprite.x = posX * 100 + TrigMath.randomNonZero(200);
                        sprite.y = posY * 100 + TrigMath.randomNonZero(200);
                        sprite.velocityX = TrigMath.randomNonZero(200);
                        sprite.velocityY = TrigMath.randomNonZero(200);
                        sprite.frame = 2 + TrigMath.randomBelow(2);
                        sprite.lifetime = 6 + TrigMath.randomBelow(3);
                        sprites.add(sprite);
                    }
                }

                posX += moveX;
                posY += moveY;

                if (stepCounter >= maxSteps && sprites.size() == 0) {
                    onStart();
                    return;
                }
                break;

            case 162:
                // The descent stops at step 20.
                if (stepCounter == 20) {
                    moveY = 0;
                }

                // Three type-10 hits on target5's mid-body, at steps 100, 105 and 110.
                if (stepCounter == 100 || stepCounter == 105 || stepCounter == 110) {
                    GameScreen2.addProjectileSimple(
                        (short) 10,
                        0,
                        target5.x,
                        target5.y - target5.jumpHeight - target5.bodyHeight / 2,
                        stance,
                        target5);
                }

                // Lifts target5 gradually from step 31 to 119: jumpHeight = (stepCounter - 20) /
                // 10 gives 1 at step 31 and 9 at step 119.
                if (stepCounter > 30 && stepCounter < 120) {
                    target5.jumpHeight = (stepCounter - 20) / 10;
                }

                posY += moveY;
                posX += moveX;

                // At step 114 the effect jumps to the target's raised mid-body, at a hundredfold
                // scale. It is launched sideways at 50 per tick, negative when the target faces 0,
                // and upward at 15.
                if (stepCounter == 114) {
                    posX = target5.x * 100;
                    posY = (target5.y - target5.jumpHeight - target5.bodyHeight / 2) * 100;
                    moveX = 50;

                    if (target5.facing == 0) {
                        moveX = -50;
                    }

                    moveY = -15;
                }

                // When the target is the local player, the end of the effect sets
                // Player2.hasSeaStone, switches the HUD to mode 1 with progress 0 attached to the
                // state manager, and resets the player's motion and input.
                if (stepCounter >= maxSteps) {
                    if (target5 == GameScreen2.localPlayer) {
                        Player2.hasSeaStone = true;
                        GameCanvas.hud.mode = 1;
                        GameCanvas.hud.attach(GameCanvas.stateManager);
                        GameCanvas.hud.progress = 0;
                        GameScreen2.localPlayer.resetMotion();
                        GameCanvas.resetInput();
                    }

                    // The spark list is cleared for any target before the effect ends.
                    GameScreen2.clearSparkList();
                    onStart();
                    return;
                }
                break;

            case 163:
                if (stepCounter >= maxSteps) {
                    onStart();
                    return;
                }
                break;

            case 164: {
                // cooldown cycles 0, 1, 2, 0 on every tick.
                cooldown++;

                if (cooldown > 2) {
                    cooldown = 0;
                }

                // A sprite's age doubles as its state: 0 means still flying, a positive value
                // means playing its end frames, and -1 means finished and removed. The effect ends
                // only when no sprite is at 0 or above, which includes an empty list.
                boolean allDone = true;

                for (int index = 0; index < sprites.size(); index++) {
                    Sprite sprite = (Sprite) sprites.get(index);

                    if (sprite.age == 0) {
                        allDone = false;

                        // At maxSteps every flying sprite switches to its end phase instead of
                        // moving further.
                        if (stepCounter >= maxSteps) {
                            sprite.age = 1;
                        } else {
                            sprite.x += sprite.velocityX;
                            sprite.y += sprite.velocityY;
                        }
                    } else if (sprite.age > 0) {
                        sprite.age++;

                        // The end phase lasts until (age - 1) / 2 reaches 5, which is age 11,
                        // about five frames of two ticks each.
                        if ((sprite.age - 1) / 2 >= 5) {
                            sprite.age = -1;
                            sprites.remove(sprite);
                            index--;
                        }

                        allDone = false;
                    }
                }

                if (allDone) {
                    onStart();
                    return;
                }
                break;
            }

            case 165:
                // cooldown advances on every other game frame and wraps after 3, giving a slower 0
                // to 3 cycle than type 164.
                if (GameCanvas.frameCount % 2 == 0) {
                    cooldown++;
                }

                if (cooldown > 3) {
                    cooldown = 0;
                }

                // This type has no time limit. It lasts only while pendingTarget's stage is 5.
                if (pendingTarget.stage != 5) {
                    onStart();
                    return;
                }
                break;

            case 166:
                // frames is read while frameIndex2 is below frames.length. The effect finishes
                // once frameIndex2 reaches frames.length, and the index goes back to 0.
                frameIndex2++;

                if (frameIndex2 >= frames.length) {
                    frameIndex2 = 0;
                    onStart();
                }

                if (frameIndex2 < frames.length) {
                    // frameIndex2 is raised before the read, so frames[0] is read only on the tick
                    // that wraps. With three entries the reads go 1, 2, then 0 as the effect ends.
                    cooldown = frames[frameIndex2];
                    return;
                }
                break;

            case 168:
                // Gravity particles that are never removed here; the effect ends by step count.
                for (int i = 0; i < sprites.size(); i++) {
                    Sprite sprite = (Sprite) sprites.get(i);
                    sprite.step();
                    sprite.velocityY++;
                }

                if (stepCounter >= maxSteps) {
                    onStart();
                    return;
                }
                break;

            case 175: {
                // Same as type 40, but the splash adds only two projectiles, both centred, in
                // place of three spread ones.
                if (target5 != null) {
                    posX = target5.x;
                    posY = target5.y - target5.bodyHeight - 20;

                    if (stepCounter == 4) {
                        GameScreen2.addProjectileSimple(
                            (short) 38,
                            0,
                            target5.x,
                            target5.y - target5.bodyHeight / 2,
                            stance,
                            pendingTarget);
                    }
                }

                int cell;
                if (stepCounter == 4 && !GameCanvas.lowGraphics
                        && ((cell = GameCanvas.loginScreen.cellAt(posX, posY + 85)) == 0 || cell == 2)) {
                    GameScreen2.addProjectileSimple((short) 63, 0, posX, posY + 75, stance, pendingTarget);
                    GameScreen2.addProjectileSimple((short) 110, 0, posX, posY + 75, stance, pendingTarget);
                }

                if (stepCounter > maxSteps) {
                    onStart();
                    return;
                }
                break;
            }

            case 177:
                // Vertical-only mover.
                posY += moveY;

                if (stepCounter >= maxSteps) {
                    onStart();
                    return;
                }
                break;

            default:
                // Types with no case of their own just wait for maxSteps. Like every finishing
                // branch, this one calls onStart.
                if (stepCounter >= maxSteps) {
                    onStart();
                }
                break;
        }
    }
}
