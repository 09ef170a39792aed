/*
 * Advances one frame of a visual effect whose behaviour is chosen by the inherited phase value,
 * with variant picking sub-behaviours inside some phases. Each call bumps tickCount, then the
 * matching case moves the effect by stepX/stepY, follows or edits a target character, spawns or
 * ages the sprites held in particles, and queues follow-up effects through GameScene2.queueAction
 * or Background.spawnEffect. A phase finishes by calling onStart, in most cases once tickCount
 * reaches maxSteps, in others only after particles has emptied, after a delay measured against
 * MainCanvas.lastTickTime, or when the target is lost. Several phases hand the whole frame to a
 * helper method and return at once.
 */
package game12;

/**
 * Most of the state read by tick (phase, tickCount, posX, posY, stepX, stepY, unitScale, maxSteps,
 * limitX, limitY, facing, focusTarget, anchorTarget and others) is not declared here and comes
 * from the superclass chain; the fields below hold extra data for particular phases.
 */
public final class Animation extends SteeringAgent {
    /**
     * Sub-type within a phase: for example 3 turns on the trail in phase 6 and switches the
     * follow-up action in phase 39, in phases 73/74 it picks which pair of coordinates moves, and
     * in phase 102 it picks the side of the target.
     */
    private byte variant = 0;
    /**
     * Sprites owned by the running effect. Each phase casts the entries to either MovingSprite or
     * Particle, so a phase must only find entries of the type it casts. Many phases wait for this
     * list to drain before calling onStart.
     */
    private ObjectList particles = new ObjectList();
    /**
     * Used only by phase 161, where it brings forward both the end of the random shaking (20 -
     * delay) and the burst frame (20 + rowCount - delay).
     */
    private int delay = 0;
    /**
     * Phase 161 gap, in frames, between the end of the shaking and the spark burst.
     */
    private int rowCount;
    /**
     * Character the effect follows or acts on. Most phases check it for null first, and several
     * treat state 4 as gone: phase 28 stops following it and phase 96 ends early.
     */
    private Character2 target;
    /**
     * Phase 88 reads pattern[tickCount] while stepY is 0, so it needs an entry for every frame
     * reached before the drop starts; phase 119 uses its length as each sprite's lifetime.
     */
    private int[] pattern;
    /**
     * Reference time compared with MainCanvas.lastTickTime by the timed phases 96, 130, 131, 150,
     * 152 and 156.
     */
    private long startTime;
    /**
     * Time limit paired with startTime. Its unit depends on the phase: 96 compares the raw
     * difference, 130, 131, 150 and 152 divide the difference by 1000, and 156 divides it by 100.
     */
    private int delay2;
    /**
     * Sequence of anchorY values that phase 166 plays, one per frame.
     */
    private int[] levels;
    /**
     * Read position in levels for phase 166; set back to 0 when the sequence runs out.
     */
    private int count2;

    /**
     * Returning and breaking have the same effect here because nothing follows the switch. What
     * matters is whether code after onStart inside a case still runs on the final frame, as it
     * does in phases 28, 69/83, 96, 98/99, 156 and 166.
     */
    public final void tick() {
        // Counted before dispatch, so every test below sees the count including this frame.
        tickCount++;
        switch (phase) {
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
                // Straight-line motion shared by all the phases listed above: the velocity is
                // added every frame, with no acceleration.
                posX += stepX;
                posY += stepY;
                // Clamping applies only when both limits are set; a zero in either turns it off.
                // Past limitX the effect is pinned there and sinks 5 per frame while still above
                // limitY + 20: with limitY 100, stepY 0 and posY 118 it moves to 123, then stops
                // sinking because 123 is not below 120.
                if (posX > limitX && limitX != 0 && limitY != 0) {
                    posX = limitX;
                    if (posY < limitY + 20) {
                        posY += 5;
                    }
                }
                // Ends on the frame tickCount reaches maxSteps, after that frame's movement has
                // been applied.
                if (tickCount >= maxSteps) {
                    onStart();
                    return;
                } else break;
            }
            case 6: {
                // Variant 3 adds a trail: its sprites age one step per frame and are dropped once
                // their age reaches thirdLayer.posX.
                if (variant == 3) {
                    for (int index = 0; index < particles.size(); ++index) {
                        MovingSprite sprite = (MovingSprite)particles.get(index);
                        MovingSprite sprite1 = sprite;
                        sprite.tickCount++;
                        if (sprite1.tickCount >= thirdLayer.posX) {
                            // removeAt shifts the later entries down, so the index steps back to
                            // visit the entry that moved into this slot; the other removal loops
                            // below use the same step.
                            particles.removeAt(index);
                            --index;
                        }
                    }
                    // One new trail point every third frame until maxSteps, none at all in
                    // low-graphics mode.
                    if (tickCount < maxSteps && tickCount % 3 == 0 && !MainCanvas.lowGraphic) {
                        MovingSprite sprite = new MovingSprite(posX, posY);
                        particles.add(sprite);
                    }
                }
                posX += stepX;
                posY += stepY;
                // Adding unitScale to stepY each frame makes a parabolic arc: stepY -10 with
                // unitScale 2 moves the effect by -10, -8, -6, -4 and -2, then stepY is 0 and the
                // effect starts to fall.
                stepY += unitScale;
                // With the trail on, the phase waits until every trail sprite has expired before
                // ending.
                if (tickCount >= maxSteps && (variant != 3 || particles.size() == 0)) {
                    if (phase == 128) {
                        GameScene2.queueAction((short)92, 0, posX / 100, posY / 100, facing, focusTarget);
                    }
                    onStart();
                    return;
                }
                break;
            }
            case 7: {
                // Each shot is stepped; one whose age has reached accelY is removed and leaves
                // effect 1 at its startX/startY.
                for (int index = 0; index < particles.size(); ++index) {
                    Particle particle;
                    (particle = (Particle)particles.get(index)).step();
                    if (particle.age >= particle.accelY) {
                        particles.remove(particle);
                        Background.spawnEffect((short)1, 0, particle.startX, particle.startY, facing, focusTarget);
                        --index;
                        continue;
                    }
                }
                // Four shots, three frames apart, each aimed at a point 140 to one side of the
                // current position: -140 when anchorTarget.lookDirection is 0, otherwise +140.
                if (tickCount == 10 || tickCount == 13 || tickCount == 16 || tickCount == 19) {
                    limitX = posX + (anchorTarget.lookDirection == 0 ? -140 : 140);
                    limitY = posY;
                    updateFacing();
                    // Because limitY was just set to posY, dy is 0 and dx is ±140, so each shot
                    // flies level; the angle picks the shot's lifetime through lookupDelay.
                    int dx = limitX - posX;
                    int dy = limitY - posY;
                    int angle = MathUtil.atan2(dx, dy);
                    Particle particle;
                    (particle = computeSize(dx, dy, new Particle())).lifetime = lookupDelay(angle);
                    particles.add(particle);
                    Background.spawnEffect((short)3, 0, posX, posY, facing, focusTarget);
                }
                // The phase waits for every shot to land before ending.
                if (tickCount >= maxSteps && particles.size() == 0) {
                    onStart();
                    return;
                }
                break;
            }
            case 11:
                // Phases 11 and 13 hand the whole frame to a helper and return without any
                // maxSteps test here.
                updateChainEffect();
                return;
            case 13:
                updateBurstEffect();
                return;
            case 14:
            case 18: {
                // Vertical-only motion.
                posY += stepY;
                if (tickCount >= maxSteps) {
                    onStart();
                    return;
                }
                break;
            }
            case 15: {
                // Three hits at frames 5, 10 and 15 placed in front of the effect, at offsets 20,
                // 30 and 20 that turn negative when facing is 0. The outer two sit at
                // anchorTarget.posY - height / 2 - 5, and the middle one at posY - height / 2 + 5.
                if (tickCount == 5) {
                    int offset = 20;
                    if (facing == 0) {
                        offset = -20;
                    }
                    Background.spawnEffect((short)16, 1, posX + offset, anchorTarget.posY - anchorTarget.height / 2 - 10 + 5, facing, focusTarget);
                }
                if (tickCount == 10) {
                    int offset = 30;
                    if (facing == 0) {
                        offset = -30;
                    }
                    Background.spawnEffect((short)16, 2, posX + offset, anchorTarget.posY - anchorTarget.height / 2 + 5, facing, focusTarget);
                }
                if (tickCount == 15) {
                    int offset = 20;
                    if (facing == 0) {
                        offset = -20;
                    }
                    Background.spawnEffect((short)16, 1, posX + offset, anchorTarget.posY - anchorTarget.height / 2 - 10 + 5, facing, focusTarget);
                }
                if (tickCount >= maxSteps) {
                    onStart();
                    return;
                }
                break;
            }
            case 17: {
                // Stays still for six frames past maxSteps before ending.
                if (tickCount >= maxSteps + 6) {
                    onStart();
                    return;
                }
                break;
            }
            case 16:
            case 72: {
                // Horizontal-only motion.
                posX += stepX;
                if (tickCount >= maxSteps) {
                    onStart();
                    return;
                }
                break;
            }
            case 21:
            case 105:
                advanceShotAges();
                return;
            case 22:
                updatePhase();
                return;
            case 23:
                emitTrail();
                return;
            case 24:
                followAnchor();
                return;
            case 25:
                tickShots();
                return;
            case 27:
                runDoubleShot();
                return;
            case 28: {
                posY += stepY;
                // No return follows onStart here, so the spawn and follow steps below still run on
                // the finishing frame.
                if (tickCount >= maxSteps) {
                    onStart();
                }
                // Frames 3, 9 and 15 each queue action 50 at a random horizontal offset.
                if (tickCount % 6 == 3 && tickCount < 16) {
                    GameScene2.queueAction((short)50, 0, posX + MathUtil.nextSignedInt(20), posY, facing, focusTarget);
                }
                // If the target is gone or in state 4 the effect keeps its stepY motion; otherwise
                // it is snapped to the target's middle, overriding the movement above.
                if (target == null || target.state == 4) break;
                posX = target.posX;
                posY = target.posY - target.height / 2;
                return;
            }
            case 29:
                runShortAttack();
                return;
            case 144:
            case 145:
            case 30:
                // Phases 30, 144 and 145 all restart through restartWave.
                restartWave();
                return;
            case 31: {
                posY += stepY;
                // A single sprite with frameCount 1 is made at frame 6; the loop below copies
                // stepY into its velocity each frame, so it moves along with the effect.
                if (tickCount == 6) {
                    MovingSprite sprite;
                    (sprite = new MovingSprite(posX, posY)).velocityY = 0;
                    sprite.frameCount = 1;
                    sprite.minY = 0;
                    sprite.minX = 10;
                    particles.add(sprite);
                }
                if (tickCount == 8) {
                    // From frame 8 the effect, and with it that sprite, moves by -25 per frame.
                    stepY = -25;
                }
                for (int index = 0; index < particles.size(); ++index) {
                    MovingSprite sprite;
                    (sprite = (MovingSprite)particles.get(index)).advance();
                    if (sprite.frameCount == 1) {
                        sprite.velocityY = stepY;
                    }
                    if (sprite.tickCount >= sprite.minX) {
                        particles.remove(sprite);
                        --index;
                    }
                }
                // Frames 2, 5 and 8 each add four sprites at random offsets with velocityY -2
                // minus nextInt(4) and a lifetime from nextIntInRange(12, 20).
                if (tickCount < 10 && tickCount % 3 == 2) {
                    for (int index = 0; index < 4; ++index) {
                        MovingSprite sprite;
                        (sprite = new MovingSprite(posX + MathUtil.nextSignedInt(20), posY - MathUtil.nextInt(30) + 10)).velocityY = -2 - MathUtil.nextInt(4);
                        sprite.frameCount = 0;
                        sprite.minY = MathUtil.nextInt(secondLayer.maxSteps);
                        sprite.minX = MathUtil.nextIntInRange(12, 20);
                        particles.add(sprite);
                    }
                }
                // Waits for all sprites to expire as well as for maxSteps.
                if (tickCount >= maxSteps && particles.size() == 0) {
                    onStart();
                    return;
                }
                break;
            }
            case 32: {
                // The first five frames use the stepY motion; after that the effect is pinned to
                // the target's position.
                if (target != null && tickCount > 5) {
                    posX = target.posX;
                    posY = target.posY;
                }
                // Four sprites are added on frames 1 and 2 and on every frame where tickCount % 3
                // == 2, until maxSteps; they start about 72 above posY plus a random amount and
                // have positive velocityY.
                if (tickCount < maxSteps && (tickCount % 3 == 2 || tickCount < 3)) {
                    for (int index = 0; index < 4; ++index) {
                        MovingSprite sprite;
                        (sprite = new MovingSprite(posX + MathUtil.nextSignedInt(20), posY + MathUtil.nextInt(30) - 72)).velocityY = 2 + MathUtil.nextInt(4);
                        sprite.frameCount = 0;
                        sprite.minY = MathUtil.nextInt(secondLayer.maxSteps);
                        sprite.minX = MathUtil.nextIntInRange(12, 20);
                        particles.add(sprite);
                    }
                }
                // stepY is cleared at frame 5, the same point where following the target takes
                // over.
                if (tickCount == 5) {
                    stepY = 0;
                }
                posY += stepY;
                for (int index = 0; index < particles.size(); ++index) {
                    MovingSprite sprite;
                    (sprite = (MovingSprite)particles.get(index)).advance();
                    if (sprite.frameCount == 1) {
                        sprite.velocityY = stepY;
                    }
                    if (sprite.tickCount >= sprite.minX) {
                        particles.remove(sprite);
                        --index;
                    }
                }
                if (tickCount >= maxSteps && particles.size() == 0) {
                    onStart();
                    return;
                }
                break;
            }
            case 33: {
                // Every fifth frame a hit effect appears 28 in front of focusTarget at two thirds
                // of its height, raised further by knockback: with height 60, (60 / 3 << 1) is 40,
                // so it sits at posY - 30 - knockback.
                if (tickCount % 5 == 0) {
                    int offset = 28;
                    if (facing == 0) {
                        offset = -28;
                    }
                    Background.spawnEffect((short)25, 2, focusTarget.posX + offset, focusTarget.posY - focusTarget.knockback - (focusTarget.height / 3 << 1) + 10, facing, focusTarget);
                }
                if (tickCount >= maxSteps) {
                    onStart();
                    return;
                }
                break;
            }
            case 35: {
                // Ends only once maxSteps has passed and particles is empty; this phase adds no
                // sprites itself.
                if (tickCount >= maxSteps && particles.size() == 0) {
                    onStart();
                    return;
                }
                break;
            }
            case 36: {
                // Moves up to and including frame maxSteps and ends one frame later, since the end
                // test is strictly greater.
                if (tickCount <= maxSteps) {
                    posX += stepX;
                    posY += stepY;
                }
                if (tickCount > maxSteps) {
                    onStart();
                    return;
                }
                break;
            }
            case 37:
                runAttackPhase();
                return;
            case 138:
            case 38:
                spawnOrbs();
                return;
            case 39: {
                // Hovers 20 above the top of the target.
                if (target != null) {
                    posX = target.posX;
                    posY = target.posY - target.height - 20;
                }
                // On finishing, variant 3 queues action 175 instead of action 40, and with a
                // target action 108 variant 8 is added at its middle. Without a target the
                // follow-up is placed at the effect's own position and action 108 is not queued.
                if (tickCount > maxSteps) {
                    onStart();
                    if (target != null) {
                        if (variant != 3) {
                            GameScene2.queueAction((short)40, variant, target.posX, target.posY - target.height - 20, target.id, target.kind, variant, focusTarget);
                        } else {
                            GameScene2.queueAction((short)175, 0, target.posX, target.posY - target.height - 20, target.id, target.kind, variant, focusTarget);
                        }
                        GameScene2.queueAction((short)108, 8, target.posX, target.posY - target.height / 2, (byte)0, focusTarget);
                    } else if (variant != 3) {
                        GameScene2.queueAction((short)40, variant, posX, posY, facing, focusTarget);
                    } else {
                        GameScene2.queueAction((short)175, 0, posX, posY, facing, focusTarget);
                    }
                    return;
                }
                break;
            }
            case 40: {
                // Hovers over the target, and at frame 4 queues action 38 at the target's middle.
                if (target != null) {
                    posX = target.posX;
                    posY = target.posY - target.height - 20;
                    if (tickCount == 4) {
                        GameScene2.queueAction((short)38, 0, target.posX, target.posY - target.height / 2, facing, focusTarget);
                    }
                }
                int cell;
                // At frame 4, except in low-graphics mode, the map cell 85 below is checked; for
                // cell values 0 and 2, action 63 is queued 75 below at -10 and +10, with action
                // 110 between them.
                if (tickCount == 4 && !MainCanvas.lowGraphic && ((cell = MainCanvas.mapRenderer.queryCell(posX, posY + 85)) == 0 || cell == 2)) {
                    GameScene2.queueAction((short)63, 0, posX - 10, posY + 75, facing, focusTarget);
                    GameScene2.queueAction((short)110, 0, posX, posY + 75, facing, focusTarget);
                    GameScene2.queueAction((short)63, 0, posX + 10, posY + 75, facing, focusTarget);
                }
                if (tickCount > maxSteps) {
                    onStart();
                    return;
                }
                break;
            }
            case 41: {
                // Variant 1 snaps above the target on frame 1 and queues action 39 tagged with the
                // target's id and kind.
                if (variant == 1 && tickCount == 1 && target != null) {
                    posX = target.posX;
                    posY = target.posY - target.height - 20;
                    GameScene2.queueAction((short)39, 0, target.posX, target.posY - target.height - 20, target.id, target.kind, (byte)0, focusTarget);
                }
                if (tickCount > maxSteps) {
                    onStart();
                    return;
                }
                break;
            }
            case 44: {
                // Same pattern as phase 33, but every fourth frame, anchored to anchorTarget, 25
                // in front, using effect 35.
                if (tickCount % 4 == 0) {
                    int offset = 25;
                    if (facing == 0) {
                        offset = -25;
                    }
                    Background.spawnEffect((short)35, 0, anchorTarget.posX + offset, anchorTarget.posY - anchorTarget.knockback - (anchorTarget.height / 3 << 1) + 10, facing, focusTarget);
                }
                if (tickCount >= maxSteps) {
                    onStart();
                    return;
                }
                break;
            }
            case 47: {
                // Only ages and removes existing sprites. The phase ends as soon as the list is
                // empty, even on its first frame if nothing was added.
                for (int index = 0; index < particles.size(); ++index) {
                    MovingSprite sprite;
                    (sprite = (MovingSprite)particles.get(index)).advance();
                    if (sprite.tickCount >= sprite.minX) {
                        particles.remove(sprite);
                        --index;
                    }
                }
                if (particles.size() == 0) {
                    onStart();
                    return;
                }
                break;
            }
            case 50:
            case 48:
            case 120: {
                // Each sprite gains 1 of velocityY per frame, a simple gravity. Sprites are never
                // removed here, so the phase ends on maxSteps alone.
                for (int index = 0; index < particles.size(); ++index) {
                    MovingSprite sprite;
                    (sprite = (MovingSprite)particles.get(index)).advance();
                    ++sprite.velocityY;
                }
                if (tickCount >= maxSteps) {
                    onStart();
                    return;
                }
                break;
            }
            case 49: {
                posX += stepX;
                posY += stepY;
                // At the end, action 50 lands on the target's middle and setMode(2, target) is
                // applied before onStart.
                if (tickCount >= maxSteps) {
                    GameScene2.queueAction((short)50, 0, target.posX, target.posY - target.height / 2, facing, focusTarget);
                    setMode(2, target);
                    onStart();
                    return;
                }
                break;
            }
            case 51: {
                if (tickCount >= maxSteps) {
                    onStart();
                    return;
                }
                break;
            }
            case 54:
                spawnRingPattern();
                return;
            case 55: {
                // Stays on the target's position until maxSteps.
                if (target != null) {
                    posX = target.posX;
                    posY = target.posY;
                }
                if (tickCount >= maxSteps) {
                    onStart();
                    return;
                }
                break;
            }
            case 56: {
                // At frame 3 the target is moved onto the effect, home point included, unless it
                // is missing or in state 4.
                if (tickCount == 3 && target != null && target.state != 4) {
                    target.posX = posX;
                    target.posY = posY;
                    target.homeX = posX;
                    target.homeY = posY;
                }
                if (tickCount >= maxSteps) {
                    // Clears the target's teleporting flag as the effect ends.
                    target.teleporting = false;
                    onStart();
                    return;
                }
                break;
            }
            case 59:
                updateTargetedShots();
                return;
            case 107:
            case 60: {
                // Sprites only advance; their lifetime is bounded by maxSteps rather than by
                // per-sprite ages.
                for (int index = 0; index < particles.size(); ++index) {
                    ((MovingSprite)particles.get(index)).advance();
                }
                if (tickCount >= maxSteps) {
                    onStart();
                    return;
                }
                break;
            }
            case 62: {
                // A trail sprite on every odd frame up to maxSteps - 20. The first gets minY 0,
                // one on frame maxSteps - 20 gets 2 (only if that frame is odd), and the rest get
                // 1. With maxSteps 31 sprites appear on frames 1, 3, ..., 11, and the one on frame
                // 11 is marked 2.
                if (tickCount <= maxSteps - 20 && tickCount % 2 == 1) {
                    MovingSprite sprite = new MovingSprite(posX, posY);
                    if (tickCount == 1) {
                        sprite.minY = 0;
                    } else if (tickCount == maxSteps - 20) {
                        sprite.minY = 2;
                    } else {
                        sprite.minY = 1;
                    }
                    particles.add(sprite);
                }
                posX += stepX;
                if (tickCount >= maxSteps) {
                    onStart();
                    return;
                }
                break;
            }
            case 69:
            case 83: {
                // Ends by elapsed time rather than by frames, once MainCanvas.lastTickTime is
                // weight past lastTime. onStart does not return, so the bobbing below still runs
                // that frame.
                if (MainCanvas.lastTickTime - lastTime >= weight) {
                    onStart();
                }
                for (int index = 0; index < particles.size(); ++index) {
                    MovingSprite sprite;
                    // Sprites bob between posY 0 and -30: one moving with positive velocity at or
                    // past 0, or with negative velocity at or past -30, reverses. For example
                    // velocityY 3 at posY 0 becomes -3.
                    if ((((sprite = (MovingSprite)particles.get(index)).velocityY > 0 && sprite.posY >= 0) || (sprite.velocityY < 0 && sprite.posY <= -30))) {
                        sprite.velocityY = -sprite.velocityY;
                    }
                    sprite.posY = sprite.posY + sprite.velocityY;
                }
                return;
            }
            case 70: {
                // Same bobbing as phases 69/83, but bounded by frames instead of time.
                for (int index = 0; index < particles.size(); ++index) {
                    MovingSprite sprite;
                    if ((((sprite = (MovingSprite)particles.get(index)).velocityY > 0 && sprite.posY >= 0) || (sprite.velocityY < 0 && sprite.posY <= -30))) {
                        sprite.velocityY = -sprite.velocityY;
                    }
                    sprite.posY = sprite.posY + sprite.velocityY;
                }
                // At frame 30 the target is moved to the stored limit point.
                if (tickCount == 30) {
                    target.posX = limitX;
                    target.posY = limitY;
                }
                if (tickCount >= maxSteps) {
                    onStart();
                    return;
                }
                break;
            }
            case 73:
            case 74: {
                // Moves one coordinate of the effect and one of its limit point by unitScale per
                // frame. Variant 3 increases posX and limitY, 0 decreases limitX and increases
                // posY, 1 and 2 are their mirror images, and 4 increases limitX and posY. Any
                // other variant leaves both still.
                if (variant == 3) {
                    posX += unitScale;
                    limitY += unitScale;
                } else if (variant == 0) {
                    limitX -= unitScale;
                    posY += unitScale;
                } else if (variant == 1) {
                    posX -= unitScale;
                    limitY -= unitScale;
                } else if (variant == 2) {
                    limitX += unitScale;
                    posY -= unitScale;
                } else if (variant == 4) {
                    limitX += unitScale;
                    posY += unitScale;
                }
                if (tickCount >= maxSteps) {
                    onStart();
                    return;
                }
                break;
            }
            case 75:
            case 78: {
                // Holds still for the first 10 frames, then travels by stepX/stepY.
                if (tickCount > 10) {
                    posX += stepX;
                    posY += stepY;
                }
                // Except for variant 1, sparks are added until maxSteps + 10: exactly one per
                // frame for variant 0, otherwise nextIntInRange(1, 4) of them.
                if (variant != 1 && tickCount < maxSteps + 10) {
                    int count = MathUtil.nextIntInRange(1, 4);
                    if (variant == 0) {
                        count = 1;
                    }
                    for (int index1 = 0; index1 < count; ++index1) {
                        MovingSprite sprite;
                        (sprite = new MovingSprite(posX + MathUtil.nextSignedInt(4), posY + MathUtil.nextSignedInt(4))).minY = MathUtil.nextInt(3);
                        sprite.velocityY = -1 + MathUtil.nextInt(3);
                        sprite.velocityX = MathUtil.nextSignedInt(2);
                        sprite.minX = 8 + MathUtil.nextInt(4);
                        particles.add(sprite);
                    }
                }
                // Sparks fall under gravity and live minX frames, which is 8 plus nextInt(4).
                for (int index = 0; index < particles.size(); ++index) {
                    MovingSprite sprite;
                    (sprite = (MovingSprite)particles.get(index)).advance();
                    ++sprite.velocityY;
                    if (sprite.tickCount >= sprite.minX) {
                        particles.remove(sprite);
                        --index;
                    }
                }
                // The end waits 10 frames past maxSteps and for the sparks to clear.
                if (tickCount >= maxSteps + 10 && particles.size() == 0) {
                    onStart();
                    return;
                }
                break;
            }
            case 76: {
                for (int index = 0; index < particles.size(); ++index) {
                    MovingSprite sprite;
                    (sprite = (MovingSprite)particles.get(index)).advance();
                    if (sprite.tickCount >= sprite.minX) {
                        particles.remove(sprite);
                        --index;
                    }
                }
                if (particles.size() == 0) {
                    onStart();
                    return;
                }
                break;
            }
            case 79: {
                // Vertical-only motion, as in phases 14, 18 and 177.
                posY += stepY;
                if (tickCount >= maxSteps) {
                    onStart();
                    return;
                }
                break;
            }
            case 84: {
                for (int index = 0; index < particles.size(); ++index) {
                    MovingSprite sprite;
                    (sprite = (MovingSprite)particles.get(index)).advance();
                    // After a sprite outlives minX it steps through minY 2 and 3 before removal:
                    // with minX 10 it switches at ages 12 and 14 and is removed at 16.
                    if (sprite.tickCount > sprite.minX) {
                        if (sprite.tickCount - sprite.minX == 2) {
                            sprite.minY = 2;
                        }
                        if (sprite.tickCount - sprite.minX == 4) {
                            sprite.minY = 3;
                        }
                        if (sprite.tickCount - sprite.minX == 6) {
                            particles.remove(sprite);
                            --index;
                        }
                    }
                }
                if (particles.size() == 0 && tickCount >= maxSteps) {
                    onStart();
                    return;
                }
                break;
            }
            case 85:
                restartWaveAlt();
                return;
            case 128:
            case 87: {
                // Same arc as phase 6, with gravity from unitScale.
                posX += stepX;
                posY += stepY;
                stepY += unitScale;
                if (tickCount >= maxSteps) {
                    // debug traces; the built strings are never used
                    new StringBuffer("vo day 1 typesub = ").append(variant);
                    // Phase 128 divides its position by 100 and queues action 4 for a variant
                    // above 20, otherwise action 92.
                    if (phase == 128) {
                        new StringBuffer("vo day 2 typesub = ").append(variant);
                        if (variant > 20) {
                            GameScene2.queueAction((short)4, 0, posX / 100, posY / 100, facing, focusTarget);
                        } else {
                            GameScene2.queueAction((short)92, 0, posX / 100, posY / 100, facing, focusTarget);
                        }
                    }
                    onStart();
                    return;
                }
                break;
            }
            case 88: {
                posY += stepY;
                // The pattern array is indexed only while stepY is 0. The first frame whose entry
                // equals 4 starts a descent of 3 per frame, and from then on it is not read again.
                if (stepY == 0 && pattern[tickCount] == 4) {
                    stepY = 3;
                }
                if (tickCount >= maxSteps) {
                    onStart();
                    return;
                }
                break;
            }
            case 93: {
                for (int index = 0; index < particles.size(); ++index) {
                    MovingSprite sprite;
                    (sprite = (MovingSprite)particles.get(index)).advance();
                    ++sprite.velocityY;
                    if (sprite.tickCount >= sprite.minX) {
                        particles.remove(sprite);
                        --index;
                    }
                }
                // Ends once every sprite is gone; the sprites fall under gravity and each lives
                // minX frames.
                if (tickCount > 0 && particles.size() == 0) {
                    onStart();
                    return;
                }
                break;
            }
            case 95: {
                for (int index = 0; index < particles.size(); ++index) {
                    MovingSprite sprite;
                    (sprite = (MovingSprite)particles.get(index)).advance();
                    // Sprites that rise more than 60 above their maxY are snapped back to it, so
                    // they loop; this phase never calls onStart.
                    if (sprite.posY < sprite.maxY - 60) {
                        sprite.posY = sprite.maxY;
                    }
                }
                return;
            }
            case 96: {
                for (int index = 0; index < particles.size(); ++index) {
                    // Each particle flies by velX/velY until its age reaches accelY, then stops
                    // and is pinned to the target's middle.
                    Particle particle = (Particle)particles.get(index);
                    Particle particle1 = particle;
                    particle.age++;
                    if (particle1.age < particle1.accelY) {
                        particle1.posX += particle1.velX;
                        particle1.posY += particle1.velY;
                        continue;
                    }
                    if (target != null) {
                        particle1.velX = 0;
                        particle1.velY = 0;
                        particle1.posX = target.posX;
                        particle1.posY = target.posY - target.height / 2;
                    }
                    // A missing, state-4 or stationary target clears everything and ends the
                    // phase; the clear also ends this loop because size() drops to 0.
                    if (target == null || target.state == 4 || target.isStationary()) {
                        particles.clear();
                        onStart();
                    }
                }
                // Once delay2 has passed since startTime, each remaining particle bursts into
                // three action-4 hits at x offsets -20, 0 and +20 and y offsets -20, 0 and -20
                // (index1 % 2 gives 0, 1, 0).
                if (MainCanvas.lastTickTime - startTime >= delay2) {
                    for (int index = 0; index < particles.size(); ++index) {
                        Particle particle = (Particle)particles.get(index);
                        for (int index1 = 0; index1 < 3; ++index1) {
                            GameScene2.queueAction((short)4, 0, particle.posX - 20 + index1 * 20, particle.posY - 20 + (index1 % 2) * 20, facing, focusTarget);
                        }
                    }
                    particles.clear();
                    onStart();
                    return;
                }
                break;
            }
            case 97: {
                posX += stepX;
                posY += stepY;
                // Action 35 fires once, exactly on frame maxSteps, and the effect lingers five
                // frames more.
                if (tickCount == maxSteps && target != null) {
                    GameScene2.queueAction((short)35, 0, target.posX, target.posY - target.height / 2, facing, focusTarget);
                }
                if (tickCount >= maxSteps + 5) {
                    onStart();
                    return;
                }
                break;
            }
            case 99:
            case 98: {
                // A sprite every third frame up to maxSteps - 5; each one lives five frames,
                // counted here rather than by advance.
                if (tickCount % 3 == 0 && tickCount <= maxSteps - 5) {
                    MovingSprite sprite = new MovingSprite(posX + MathUtil.nextSignedInt(30), posY + MathUtil.nextSignedInt(10));
                    particles.add(sprite);
                }
                // onStart does not return, so the aging loop below still runs.
                if (tickCount >= maxSteps && particles.size() == 0) {
                    onStart();
                }
                for (int index = 0; index < particles.size(); ++index) {
                    MovingSprite sprite = (MovingSprite)particles.get(index);
                    MovingSprite sprite1 = sprite;
                    sprite.tickCount++;
                    if (sprite1.tickCount >= 5) {
                        particles.remove(sprite1);
                        --index;
                    }
                }
                return;
            }
            case 104:
            case 101: {
                // Two bursts, at frames 3 and 6, each of nextIntInRange(4, 7) sprites moving
                // upward.
                if (tickCount == 3 || tickCount == 6) {
                    int count = MathUtil.nextIntInRange(4, 7);
                    for (int index1 = 0; index1 < count; ++index1) {
                        MovingSprite sprite;
                        (sprite = new MovingSprite(posX + MathUtil.nextSignedInt(20), posY + MathUtil.nextSignedInt(10))).minX = MathUtil.nextIntInRange(8, 11);
                        sprite.velocityY = -MathUtil.nextIntInRange(5, 7);
                        particles.add(sprite);
                    }
                }
                for (int index = 0; index < particles.size(); ++index) {
                    MovingSprite sprite;
                    (sprite = (MovingSprite)particles.get(index)).advance();
                    // The test is strict: a sprite is kept through age minX and dropped one frame
                    // later.
                    if (sprite.tickCount > sprite.minX) {
                        particles.remove(sprite);
                        --index;
                    }
                }
                if (particles.size() == 0 && tickCount >= maxSteps) {
                    onStart();
                    return;
                }
                break;
            }
            case 102: {
                if (target != null) {
                    // Variant 0 sits 6 to one side of the target's posX and any other variant 6 to
                    // the other side, at 14 below its middle.
                    if (variant == 0) {
                        posX = target.posX + 6;
                    } else {
                        posX = target.posX - 6;
                    }
                    posY = target.posY - target.height / 2 + 14;
                }
                if (tickCount >= maxSteps) {
                    onStart();
                    return;
                }
                break;
            }
            case 103: {
                if (tickCount == 15) {
                    // Sets lockState to -1 at frame 15; the phase still runs until maxSteps.
                    lockState = -1;
                }
                if (tickCount >= maxSteps) {
                    onStart();
                    return;
                }
                break;
            }
            case 106: {
                // On every frame, a target found in state 4 is put back into state 2 with pose 10.
                if (target != null && target.state == 4) {
                    target.state = 2;
                    target.pose = 10;
                }
                if (tickCount >= maxSteps) {
                    onStart();
                    return;
                }
                break;
            }
            case 108: {
                for (int index = 0; index < particles.size(); ++index) {
                    MovingSprite sprite;
                    // Gravity applies only on sprites whose own age is even, giving about half the
                    // acceleration of phases 48/50/120.
                    if ((sprite = (MovingSprite)particles.get(index)).tickCount % 2 == 0) {
                        ++sprite.velocityY;
                    }
                    sprite.advance();
                }
                if (tickCount >= maxSteps) {
                    onStart();
                    return;
                }
                break;
            }
            case 115:
            case 110:
                updateHomingShots();
                return;
            case 111: {
                // Sprite positions here do not include posX/posY, so they are relative to the
                // effect, which follows the target; sprites are removed once posY falls below
                // -210.
                if (target != null) {
                    posX = target.posX;
                    posY = target.posY;
                }
                for (int index = 0; index < particles.size(); ++index) {
                    MovingSprite sprite;
                    (sprite = (MovingSprite)particles.get(index)).advance();
                    if (sprite.posY < -210) {
                        particles.removeAt(index);
                        --index;
                    }
                }
                // Three rising sprites every odd frame, with speed from nextIntInRange(12, 20) and
                // a starting frame from secondLayer.maxSteps.
                if (tickCount % 2 == 1) {
                    for (int index = 0; index < 3; ++index) {
                        MovingSprite sprite;
                        (sprite = new MovingSprite(MathUtil.nextSignedInt(20), -5 + MathUtil.nextInt(10))).velocityY = -MathUtil.nextIntInRange(12, 20);
                        sprite.minY = MathUtil.nextInt(secondLayer.maxSteps);
                        particles.add(sprite);
                    }
                }
                if (tickCount >= maxSteps) {
                    onStart();
                    return;
                }
                break;
            }
            case 112: {
                // anchorX ramps up over the last six frames: with maxSteps 20, frame 14 gives 0,
                // frames 15 to 16 give 1, 17 to 18 give 2 and 19 to 20 give 3, since integer
                // division pairs the frames.
                if (tickCount >= maxSteps - 6) {
                    anchorX = 3 - (maxSteps - tickCount) / 2;
                } else {
                    anchorX = 0;
                }
                if (tickCount >= maxSteps) {
                    onStart();
                    return;
                }
                break;
            }
            case 113: {
                if (tickCount == 1) {
                    // Action 63 variant 3 is queued once at the centre on frame 1.
                    GameScene2.queueAction((short)63, 3, posX, posY, facing, focusTarget);
                }
                // While tickCount is below 8, each frame adds a ring of spokes: 4 by default, 5
                // for variant 1 and 8 for variant 2.
                if (tickCount < 8) {
                    int spokes = 4;
                    int specialIndex = -1;
                    if (variant == 1) {
                        spokes = 5;
                        specialIndex = 0;
                    } else if (variant == 2) {
                        spokes = 8;
                    }
                    int angleStep;
                    // Spokes are angleStep apart (90, 72 or 45) from a random start below
                    // angleStep; the radius grows with tickCount and the ring turns a further 5
                    // each frame.
                    int startAngle = MathUtil.nextInt(angleStep = 360 / spokes);
                    for (int spoke = 0; spoke < spokes; ++spoke) {
                        // positions are kept in thousandths of a pixel
                        MovingSprite sprite;
                        (sprite = new MovingSprite()).posX = 1000 * posX + MathUtil.cos(MathUtil.normalizeAngle(startAngle + angleStep * spoke) + 5 * tickCount) * unitScale * tickCount;
                        // The vertical radius uses unitScale - 4, so the ring is flatter than it
                        // is wide: with unitScale 10 the height-to-width ratio is 6 to 10.
                        sprite.posY = 1000 * posY + MathUtil.sin(MathUtil.normalizeAngle(startAngle + angleStep * spoke) + 5 * tickCount) * (unitScale - 4) * tickCount;
                        sprite.frameCount = 0;
                        sprite.fixedPointMode = 1;
                        // Variant 2 marks the even spokes with minY 1 and variant 1 marks spoke 0;
                        // by default none are marked, since specialIndex stays -1.
                        if (variant == 2) {
                            if (spoke % 2 == 0) {
                                sprite.minY = 1;
                            }
                        } else if (specialIndex == spoke) {
                            sprite.minY = 1;
                        }
                        particles.add(sprite);
                    }
                }
                for (int index = 0; index < particles.size(); ++index) {
                    MovingSprite sprite = (MovingSprite)particles.get(index);
                    MovingSprite sprite1 = sprite;
                    sprite.tickCount++;
                    // On a sprite's first frame the map cell under it is checked. Cells 0 and 2
                    // queue action 66, with variant 0 for marked spokes and 1 otherwise; any other
                    // cell sets visible, which removes the sprite in this same pass.
                    if (sprite1.tickCount == 1) {
                        int cell;
                        if (sprite1.frameCount == 0) {
                            if ((cell = MainCanvas.mapRenderer.queryCell(sprite1.posX / 1000, sprite1.posY / 1000)) == 0 || cell == 2) {
                                GameScene2.queueAction((short)66, (sprite1.minY == 1 ? 0 : 1), sprite1.posX / 1000, sprite1.posY / 1000, facing, focusTarget);
                            } else {
                                sprite1.visible = true;
                            }
                        }
                        // A one-in-six chance of an extra action 110 at the same spot.
                        if (MathUtil.nextInt(6) == 0) {
                            GameScene2.queueAction((short)110, (sprite1.minY == 1 ? 0 : 1), sprite1.posX / 1000, sprite1.posY / 1000, facing, focusTarget);
                        }
                    }
                    // Sprites last until age / 3 reaches secondLayer.posX.
                    if (sprite1.tickCount / 3 >= secondLayer.posX || sprite1.visible) {
                        particles.remove(sprite1);
                        --index;
                    }
                }
                if (tickCount >= maxSteps && particles.size() == 0) {
                    onStart();
                    return;
                }
                break;
            }
            case 114: {
                posX += stepX;
                if (tickCount >= maxSteps) {
                    onStart();
                    return;
                }
                break;
            }
            case 116: {
                for (int index = 0; index < particles.size(); ++index) {
                    MovingSprite sprite;
                    (sprite = (MovingSprite)particles.get(index)).advance();
                    if (sprite.tickCount >= sprite.minX) {
                        particles.remove(sprite);
                        --index;
                    }
                }
                // Two spawn streams: on every fifth frame a coin flip may add a long-lived spark
                // (nextIntInRange(12, 18) frames), and every fourth frame adds a short one
                // (nextIntInRange(4, 7)).
                if (tickCount % 5 == 1 && tickCount < maxSteps && MathUtil.nextInt(2) == 0) {
                    MovingSprite sprite;
                    (sprite = new MovingSprite()).posX = posX + MathUtil.nextSignedInt(10);
                    sprite.posY = posY + MathUtil.nextInt(20);
                    sprite.velocityX = MathUtil.nextSignedInt(3);
                    sprite.velocityY = -MathUtil.nextIntInRange(3, 7);
                    sprite.minX = MathUtil.nextIntInRange(12, 18);
                    particles.add(sprite);
                }
                if (tickCount % 4 == 1 && tickCount < maxSteps) {
                    MovingSprite sprite;
                    (sprite = new MovingSprite()).posX = posX + MathUtil.nextSignedInt(15);
                    sprite.posY = posY + MathUtil.nextInt(20);
                    sprite.velocityX = MathUtil.nextSignedInt(3);
                    sprite.velocityY = -MathUtil.nextIntInRange(3, 7);
                    sprite.minX = MathUtil.nextIntInRange(4, 7);
                    particles.add(sprite);
                }
                if (tickCount >= maxSteps && particles.size() == 0) {
                    onStart();
                    return;
                }
                break;
            }
            case 117: {
                if (tickCount >= maxSteps) {
                    onStart();
                    return;
                }
                break;
            }
            case 119: {
                for (int index = 0; index < particles.size(); ++index) {
                    MovingSprite sprite;
                    (sprite = (MovingSprite)particles.get(index)).advance();
                    if (sprite.tickCount >= sprite.minX) {
                        particles.removeAt(index);
                        --index;
                    }
                }
                // Every third frame a sprite is fired at 6 per frame, with negative velocityX when
                // facing is 0 and positive otherwise, lasting pattern.length frames.
                if (tickCount % 3 == 0 && tickCount < maxSteps) {
                    MovingSprite sprite;
                    (sprite = new MovingSprite()).posX = posX;
                    sprite.posY = posY;
                    if (facing == 0) {
                        sprite.velocityX = -6;
                    } else {
                        sprite.velocityX = 6;
                    }
                    sprite.minX = pattern.length;
                    particles.add(sprite);
                }
                if (tickCount >= maxSteps && particles.size() == 0) {
                    onStart();
                    return;
                }
                break;
            }
            case 126: {
                for (int index = 0; index < particles.size(); ++index) {
                    Particle particle;
                    (particle = (Particle)particles.get(index)).step();
                    if (particle.age >= particle.accelY) {
                        particles.removeAt(index);
                        --index;
                    }
                }
                // The stages on frameLimit are checked from last to first, so a stage set during
                // this frame only acts on the next one. Stage 2 moves to 3 once the thrown
                // particle has expired: one particle rises 4 per frame for 8 frames, and two
                // action-108 hits are queued 4 to either side. No block matches frameLimit 3, so
                // the effect then just runs to maxSteps.
                if (frameLimit == 2 && particles.size() == 0) {
                    frameLimit = 3;
                    Particle particle;
                    (particle = new Particle()).lifetime = 1;
                    particle.accelY = 8;
                    particle.posX = posX / 100;
                    particle.posY = posY / 100;
                    particle.velY = -4;
                    particles.add(particle);
                    GameScene2.queueAction((short)108, 7, posX / 100 - 4, posY / 100, facing, focusTarget);
                    GameScene2.queueAction((short)108, 7, posX / 100 + 4, posY / 100, facing, focusTarget);
                }
                // Stage 1 waits eight frames through anchorX, then records focusTarget's position
                // 15 above its posY in rank/frameDelay, fires a particle from the effect toward it
                // through computeSizeAt and sets focusTarget.giftReady.
                if (frameLimit == 1) {
                    anchorX++;
                    if (anchorX == 8) {
                        frameLimit = 2;
                        rank = focusTarget.posX;
                        frameDelay = focusTarget.posY - 15;
                        Particle particle = new Particle();
                        // posX and posY are held scaled by 100 in this phase, so they are divided
                        // before being compared with focusTarget's coordinates.
                        int dx = posX / 100 - rank;
                        int dy = posY / 100 - frameDelay;
                        particle.lifetime = 0;
                        computeSizeAt(dx, dy, particle, rank, frameDelay, posX / 100, posY / 100);
                        particles.add(particle);
                        focusTarget.giftReady = true;
                    }
                }
                // Stage 0 arcs under unitScale. When stepY stops being negative, at the top of the
                // arc, motion halts, unitScale becomes 6, action 85 is queued with 500 and the
                // wait counter restarts.
                if (frameLimit == 0) {
                    posX += stepX;
                    posY += stepY;
                    stepY += unitScale;
                    if (stepY >= 0) {
                        stepX = 0;
                        stepY = 0;
                        unitScale = 6;
                        frameLimit = 1;
                        GameScene2.queueAction((short)85, 0, posX / 100, posY / 100, 500, facing, focusTarget);
                        anchorX = 0;
                    }
                }
                if (tickCount >= maxSteps) {
                    onStart();
                    return;
                }
                break;
            }
            case 127: {
                // For the first three frames, focusTarget is forced into pose 33 facing the same
                // way as the effect.
                if (tickCount < 4) {
                    focusTarget.pose = 33;
                    focusTarget.facing = facing;
                }
                posX += stepX;
                posY += stepY;
                if (tickCount >= maxSteps) {
                    // debug traces; the built strings are never used
                    if (variant >= 20) {
                        new StringBuffer("vo day 02 typesub = ").append(variant);
                        GameScene2.queueAction((short)128, variant, posX, posY, (byte)0, target);
                    } else if (variant % 10 > 3 && variant % 10 != 7) {
                        if (target != null) {
                            if (variant >= 10) {
                                target.chatMessage = GameStrings.gruuuLabel;
                            } else {
                                target.chatMessage = GameStrings.gauLabel;
                            }
                        }
                    } else {
                        new StringBuffer("vo day 00 typesub = ").append(variant);
                        if (variant >= 10) {
                            new StringBuffer("vo day 01 typesub = ").append(variant);
                            GameScene2.queueAction((short)128, variant, posX, posY, (byte)0, target);
                        } else {
                            new StringBuffer("vo day 02 typesub = ").append(variant);
                            GameScene2.queueAction((short)126, variant, posX, posY, (byte)0, target);
                        }
                    }
                    onStart();
                    return;
                }
                break;
            }
            case 130: {
                // Bubbles rise 4 per frame from positions relative to the effect and are removed
                // once posY is at or below -60.
                for (int index = 0; index < particles.size(); ++index) {
                    MovingSprite sprite = (MovingSprite)particles.get(index);
                    MovingSprite sprite1 = sprite;
                    sprite.posX += sprite1.velocityX;
                    sprite1.posY = sprite1.posY + sprite1.velocityY;
                    if (sprite1.posY <= -60) {
                        particles.removeAt(index);
                        --index;
                    }
                }
                // Five new bubbles every tenth frame, with random start offsets, a frameCount of 1
                // plus nextInt(3) and a random minY.
                if (tickCount % 10 == 0) {
                    for (int index = 0; index < 5; ++index) {
                        MovingSprite sprite;
                        (sprite = new MovingSprite()).posX = MathUtil.nextSignedInt(15);
                        sprite.posY = 10 - MathUtil.nextInt(40);
                        sprite.frameCount = 1 + MathUtil.nextInt(3);
                        sprite.velocityY = -4;
                        sprite.minY = MathUtil.nextInt(12);
                        particles.add(sprite);
                    }
                }
                // Elapsed time is divided by 1000 before the comparison with delay2, and a lost
                // target ends the phase at once.
                if ((MainCanvas.lastTickTime - startTime) / 1000L >= delay2 || target == null) {
                    onStart();
                    return;
                }
                break;
            }
            case 152:
            case 131: {
                // Phases 131 and 152 only wait for the timer or for the target to be lost.
                if ((MainCanvas.lastTickTime - startTime) / 1000L >= delay2 || target == null) {
                    onStart();
                    return;
                }
                break;
            }
            case 132: {
                posX += stepX;
                // Variant 1 lowers stepX by 2 per frame while it is at most 20, except that facing
                // 2 adds the 2 back and leaves it unchanged; with other facings 20 becomes 18, 16
                // and so on.
                if (variant == 1) {
                    if (stepX <= 20) {
                        stepX -= 2;
                        if (facing == 2) {
                            stepX += 2;
                        }
                    }
                }
                if (tickCount >= maxSteps) {
                    onStart();
                    return;
                }
                break;
            }
            case 135: {
                posX += stepX;
                // Halving every frame brakes quickly: stepX 40 moves the effect 40, 20, 10, 5, 2,
                // 1 and then 0.
                stepX /= 2;
                if (tickCount >= maxSteps) {
                    onStart();
                    return;
                }
                break;
            }
            case 137: {
                for (int index = 0; index < particles.size(); ++index) {
                    MovingSprite sprite = (MovingSprite)particles.get(index);
                    MovingSprite sprite1 = sprite;
                    // Sprites are carried by the effect's stepX rather than by their own velocity,
                    // and they expire at minX.
                    sprite.posX += stepX;
                    sprite1.tickCount++;
                    if (sprite1.tickCount >= sprite1.minX) {
                        particles.removeAt(index);
                        --index;
                    }
                }
                if (tickCount >= maxSteps) {
                    onStart();
                    return;
                }
                break;
            }
            case 140:
            case 167: {
                for (int index = 0; index < particles.size(); ++index) {
                    MovingSprite sprite = (MovingSprite)particles.get(index);
                    // Each sprite has a one-in-three chance per frame to jump to a random spot
                    // within 3 of the effect, making it jitter around it.
                    if (MathUtil.nextInt(3) == 0) {
                        sprite.posX = posX + MathUtil.nextSignedInt(3);
                        sprite.posY = posY + MathUtil.nextSignedInt(3);
                    }
                }
                if (tickCount >= maxSteps) {
                    onStart();
                    return;
                }
                break;
            }
            case 143: {
                posY += stepY;
                // A negative stepY decays by 1 per frame until it reaches 0; a positive stepY is
                // left unchanged.
                if (stepY < 0) {
                    ++stepY;
                }
                if (tickCount >= maxSteps) {
                    onStart();
                    return;
                }
                break;
            }
            case 146: {
                for (int index = 0; index < particles.size(); ++index) {
                    ((MovingSprite)particles.get(index)).advance();
                }
                if (tickCount >= maxSteps) {
                    onStart();
                    return;
                }
                break;
            }
            case 147:
                advanceShotGroups();
                return;
            case 150: {
                // Rides on top of the target until the timer runs out or the target is lost.
                if (target != null) {
                    posX = target.posX;
                    posY = target.posY - target.height;
                }
                if ((MainCanvas.lastTickTime - startTime) / 1000L >= delay2 || target == null) {
                    onStart();
                    return;
                }
                break;
            }
            case 153: {
                // Scripted sequence: anchorX becomes 1 at frame 20 and 2 at frame 40, and stepY
                // becomes -1 at frame 50 and -2 at frame 60.
                if (tickCount == 20) {
                    anchorX = 1;
                } else if (tickCount == 40) {
                    anchorX = 2;
                } else if (tickCount == 50) {
                    stepY = -1;
                } else if (tickCount == 60) {
                    stepY = -2;
                }
                // Random horizontal twitch: on one frame in ten before frame 50, and one in six
                // after, stepX takes nextSignedInRange(1, 2); otherwise it is 0.
                if (tickCount >= 50) {
                    if (MathUtil.nextInt(6) == 0) {
                        stepX = MathUtil.nextSignedInRange(1, 2);
                    } else {
                        stepX = 0;
                    }
                } else if (MathUtil.nextInt(10) == 0) {
                    stepX = MathUtil.nextSignedInRange(1, 2);
                } else {
                    stepX = 0;
                }
                for (int index = 0; index < particles.size(); ++index) {
                    MovingSprite sprite;
                    (sprite = (MovingSprite)particles.get(index)).advance();
                    // wrap particles horizontally around the visible screen
                    if (sprite.posX < Screen2.pendingDialog.x) {
                        sprite.posX += GameScreen.screenWidth;
                    } else if (sprite.posX > Screen2.pendingDialog.x + GameScreen.screenWidth) {
                        sprite.posX -= GameScreen.screenWidth;
                    }
                    if (sprite.tickCount >= sprite.minX) {
                        particles.removeAt(index);
                        --index;
                    }
                }
                // From frame 140 to 180 a row of falling sprites is seeded at the effect's posY in
                // screenWidth / 10 - 1 columns, 10 apart, each with a one-in-four chance per
                // frame; a 240-wide screen gives 23 columns.
                if (tickCount >= 140 && tickCount <= 180) {
                    for (int index = 0; index < GameScreen.screenWidth / 10 - 1; ++index) {
                        if (MathUtil.nextInt(4) == 0) {
                            MovingSprite sprite;
                            (sprite = new MovingSprite(Screen2.pendingDialog.x + 5 + index * 10 + MathUtil.nextInt(3), posY)).velocityY = 5;
                            sprite.velocityX = MathUtil.nextSignedInt(2);
                            sprite.minX = GameScreen.screenHeight / 5 + MathUtil.nextSignedInt(10);
                            sprite.minY = MathUtil.nextInt(9);
                            particles.add(sprite);
                        }
                    }
                }
                posX += stepX;
                posY += stepY;
                if (tickCount >= maxSteps && particles.size() == 0) {
                    onStart();
                    return;
                }
                break;
            }
            case 155:
            case 154: {
                for (int index = 0; index < particles.size(); ++index) {
                    MovingSprite sprite = (MovingSprite)particles.get(index);
                    MovingSprite sprite1 = sprite;
                    // Orbit: each sprite sits at angle frameCount around the effect, with a radius
                    // set by unitScale, and moves on by 30 per frame, so a full turn of 360 takes
                    // 12 frames; unitScale shrinks by 2 each frame and pulls the sprites inward.
                    sprite.posX = posX + MathUtil.cos(MathUtil.normalizeAngle(sprite.frameCount)) * unitScale / 1000;
                    sprite1.posY = posY + MathUtil.sin(MathUtil.normalizeAngle(sprite1.frameCount)) * unitScale / 1000;
                    sprite1.frameCount += 30;
                }
                unitScale -= 2;
                if (tickCount >= maxSteps) {
                    onStart();
                    return;
                }
                break;
            }
            case 156: {
                // This timer divides by 100, not 1000, and onStart does not return, so the
                // following and frameDelay steps still run.
                if ((MainCanvas.lastTickTime - startTime) / 100L >= delay2 || target == null) {
                    onStart();
                }
                if (target != null) {
                    posX = target.posX;
                    posY = target.posY - target.height;
                }
                // frameDelay drifts by stepY while a negative stepY climbs toward 0 by 1 per
                // frame.
                frameDelay += stepY;
                if (stepY < 0) {
                    ++stepY;
                    return;
                }
                break;
            }
            case 157: {
                posX += stepX;
                if (tickCount >= maxSteps) {
                    onStart();
                    return;
                }
                break;
            }
            case 158: {
                // Action-108 puffs are placed on the trailing side set by directionSign every
                // third frame, and every frame from frame 30; a second puff on the leading side
                // starts at frame 30.
                if (tickCount % 3 == 0 || tickCount >= 30) {
                    GameScene2.queueAction((short)108, (byte)MathUtil.nextIntInRange(7, 9), posX - directionSign * 5, posY + 5, (byte)0, focusTarget);
                }
                if (tickCount >= 30) {
                    GameScene2.queueAction((short)108, (byte)MathUtil.nextIntInRange(7, 9), posX + directionSign * 5, posY - 5, (byte)0, focusTarget);
                }
                // Frames 30 to 36 accelerate the effect: over seven frames stepY drops by 3 each
                // time, 21 in total, and stepX by directionSign.
                if (tickCount >= 30 && tickCount <= 36) {
                    stepY -= 3;
                    stepX -= directionSign;
                }
                for (int index = 0; index < particles.size(); ++index) {
                    MovingSprite sprite;
                    (sprite = (MovingSprite)particles.get(index)).advance();
                    if (sprite.posX < Screen2.pendingDialog.x) {
                        sprite.posX += GameScreen.screenWidth;
                    } else if (sprite.posX > Screen2.pendingDialog.x + GameScreen.screenWidth) {
                        sprite.posX -= GameScreen.screenWidth;
                    }
                    if (sprite.tickCount >= sprite.minX) {
                        particles.removeAt(index);
                        --index;
                    }
                }
                // Sets lockState to 0 at frame 50.
                if (tickCount == 50) {
                    lockState = 0;
                }
                // Frames 40, 42, ..., 48 place five action-120 strikes across the screen, a fifth
                // of its width apart, counted from the left edge, or from the right when facing is
                // 2. With width 240, frame 44 lands at x + 20 + 2 * 48, which is x + 116.
                if (tickCount >= 40 && tickCount <= 48 && tickCount % 2 == 0 && !MainCanvas.lowGraphic) {
                    int spawnX = Screen2.pendingDialog.x + 20 + (tickCount - 40) / 2 * (GameScreen.screenWidth / 5);
                    if (facing == 2) {
                        spawnX = Screen2.pendingDialog.x + GameScreen.screenWidth - 20 - (tickCount - 40) / 2 * (GameScreen.screenWidth / 5);
                    }
                    GameScene2.queueAction((short)120, 0, spawnX, Screen2.pendingDialog.y + 50, facing, focusTarget);
                }
                // Frames 50, 52 and 54 add three more strikes, a third of the width apart, at
                // pendingDialog.y + 30 instead of + 50.
                if (tickCount >= 50 && tickCount <= 54 && tickCount % 2 == 0) {
                    int spawnX = Screen2.pendingDialog.x + 40 + (tickCount - 50) / 2 * (GameScreen.screenWidth / 3);
                    if (facing == 2) {
                        spawnX = Screen2.pendingDialog.x + GameScreen.screenWidth - 20 - (tickCount - 50) / 2 * (GameScreen.screenWidth / 3);
                    }
                    GameScene2.queueAction((short)120, 0, spawnX, Screen2.pendingDialog.y + 30, facing, focusTarget);
                }
                // From frame 40 to 90 sprites fall across the screen width, as in phase 153, but
                // start 10 above pendingDialog.y instead of at the effect's posY.
                if (tickCount >= 40 && tickCount <= 90) {
                    for (int index = 0; index < GameScreen.screenWidth / 10 - 1; ++index) {
                        if (MathUtil.nextInt(4) == 0) {
                            MovingSprite sprite;
                            (sprite = new MovingSprite(Screen2.pendingDialog.x + 5 + index * 10 + MathUtil.nextInt(3), Screen2.pendingDialog.y - 10)).velocityY = 5;
                            sprite.velocityX = MathUtil.nextSignedInt(2);
                            sprite.minX = GameScreen.screenHeight / 5 + MathUtil.nextSignedInt(10);
                            sprite.minY = MathUtil.nextInt(9);
                            particles.add(sprite);
                        }
                    }
                }
                posX += stepX;
                posY += stepY;
                if (tickCount >= maxSteps && particles.size() == 0) {
                    onStart();
                    return;
                }
                break;
            }
            case 160: {
                for (int index = 0; index < particles.size(); ++index) {
                    MovingSprite sprite = (MovingSprite)particles.get(index);
                    MovingSprite sprite1 = sprite;
                    sprite.posX += sprite1.velocityX;
                    sprite1.posY = sprite1.posY + sprite1.velocityY;
                    // Sprites move with velocityY 1 during frames 6 to 12 and with -1 otherwise.
                    if (tickCount >= 6 && tickCount <= 12) {
                        sprite1.velocityY = 1;
                    } else {
                        sprite1.velocityY = -1;
                    }
                    // After frame 10, the first and last sprites are set visible and the rest get
                    // a random minY of 2 plus nextInt(2) each frame.
                    if (tickCount > 10) {
                        if (index == 0 || index == particles.size() - 1) {
                            sprite1.visible = true;
                        } else {
                            sprite1.minY = 2 + MathUtil.nextInt(2);
                        }
                    } else if (tickCount > 14 && index == 1) {
                        sprite1.visible = true;
                    }
                }
                if (tickCount >= maxSteps) {
                    onStart();
                    return;
                }
                break;
            }
            case 161: {
                for (int index = 0; index < particles.size(); ++index) {
                    MovingSprite sprite;
                    (sprite = (MovingSprite)particles.get(index)).advance();
                    if (sprite.tickCount >= sprite.minX) {
                        particles.removeAt(index);
                        --index;
                    }
                }
                // Until frame 20 - delay, stepX flips sign on random frames, one in four; after
                // that, stepX decays toward 0 from either side, and so does a negative stepY.
                if (tickCount < 20 - delay) {
                    if (MathUtil.nextInt(4) == 0) {
                        stepX = -stepX;
                    }
                } else {
                    if (stepX > 0) {
                        --stepX;
                    }
                    if (stepX < 0) {
                        ++stepX;
                    }
                    if (stepY < 0) {
                        ++stepY;
                    }
                }
                // A burst of 7 + nextInt(3) sparks at frame 20 + rowCount - delay, with positions
                // based on the effect's position times 100; with delay 0 and rowCount 5, shaking
                // ends at frame 20 and the burst comes at frame 25.
                if (tickCount == 20 + rowCount - delay) {
                    int count = 7 + MathUtil.nextInt(3);
                    for (int index1 = 0; index1 < count; ++index1) {
                        MovingSprite sprite;
                        (sprite = new MovingSprite()).posX = posX * 100 + MathUtil.nextSignedInt(200);
                        sprite.posY = posY * 100 + MathUtil.nextSignedInt(200);
                        sprite.velocityX = MathUtil.nextSignedInt(200);
                        sprite.velocityY = MathUtil.nextSignedInt(200);
                        sprite.minY = 2 + MathUtil.nextInt(2);
                        sprite.minX = 6 + MathUtil.nextInt(3);
                        particles.add(sprite);
                    }
                }
                posX += stepX;
                posY += stepY;
                if (tickCount >= maxSteps && particles.size() == 0) {
                    onStart();
                    return;
                }
                break;
            }
            case 162: {
                // Stops vertical motion at frame 20.
                if (tickCount == 20) {
                    stepY = 0;
                }
                // Action 10 hits the target at frames 100, 105 and 110.
                if (tickCount == 100 || tickCount == 105 || tickCount == 110) {
                    GameScene2.queueAction((short)10, 0, target.posX, target.posY - target.knockback - target.height / 2, facing, target);
                }
                // knockback climbs over frames 31 to 119, from (31 - 20) / 10 = 1 up to (119 - 20)
                // / 10 = 9.
                if (tickCount > 30 && tickCount < 120) {
                    target.knockback = (tickCount - 20) / 10;
                }
                posY += stepY;
                posX += stepX;
                // At frame 114 the effect jumps to the target's middle at 100 times its
                // coordinates, then moves by stepX -50 when target.facing is 0 (otherwise 50) and
                // stepY -15.
                if (tickCount == 114) {
                    posX = target.posX * 100;
                    posY = (target.posY - target.knockback - target.height / 2) * 100;
                    stepX = 50;
                    if (target.facing == 0) {
                        stepX = -50;
                    }
                    stepY = -15;
                }
                if (tickCount >= maxSteps) {
                    // When the target is the player, MainCanvas.session is reloaded from
                    // MainCanvas.playerState, the player is stopped and input is reset; the rain
                    // is stopped in both cases.
                    if (target == GameScene2.player) {
                        Player2.started = true;
                        MainCanvas.session.mode = 1;
                        MainCanvas.session.loadFrom(MainCanvas.playerState);
                        MainCanvas.session.page = 0;
                        GameScene2.player.stop();
                        MainCanvas.resetInput();
                    }
                    GameScene2.stopRain();
                    onStart();
                    return;
                }
                break;
            }
            case 163: {
                if (tickCount >= maxSteps) {
                    onStart();
                    return;
                }
                break;
            }
            case 164: {
                // anchorY cycles 0, 1, 2.
                ++anchorY;
                if (anchorY > 2) {
                    anchorY = 0;
                }
                // idle stays 1 only when no sprite is moving or fading. A sprite with age 0 is
                // moving; once maxSteps is reached it is set to age 1, then it ages until (age -
                // 1) / 2 reaches 5, at age 11, when it is removed. Sprites with negative ages are
                // ignored.
                int idle = 1;
                for (int index1 = 0; index1 < particles.size(); ++index1) {
                    MovingSprite sprite;
                    if ((sprite = (MovingSprite)particles.get(index1)).tickCount == 0) {
                        idle = 0;
                        if (tickCount >= maxSteps) {
                            sprite.tickCount = 1;
                        } else {
                            sprite.posX += sprite.velocityX;
                            sprite.posY += sprite.velocityY;
                        }
                    } else if (sprite.tickCount > 0) {
                        sprite.tickCount++;
                        if ((sprite.tickCount - 1) / 2 >= 5) {
                            sprite.tickCount = -1;
                            particles.remove(sprite);
                            --index1;
                        }
                        idle = 0;
                    }
                }
                if (idle != 0) {
                    onStart();
                    return;
                }
                break;
            }
            case 165: {
                // anchorY advances only on even values of MainCanvas.tickCounter, cycling 0 to 3.
                if (MainCanvas.tickCounter % 2 == 0) {
                    ++anchorY;
                }
                if (anchorY > 3) {
                    anchorY = 0;
                }
                // Ends as soon as focusTarget leaves stance 5, whatever maxSteps is.
                if (focusTarget.stance != 5) {
                    onStart();
                    return;
                }
                break;
            }
            case 166: {
                // Plays levels into anchorY one entry per frame; since count2 is bumped first,
                // play starts at index 1 when count2 begins at 0. Past the end it wraps to 0, ends
                // the phase and still writes levels[0]. An empty levels array ends the phase every
                // frame without being indexed.
                ++count2;
                if (count2 >= levels.length) {
                    count2 = 0;
                    onStart();
                }
                if (count2 < levels.length) {
                    anchorY = levels[count2];
                    return;
                }
                break;
            }
            case 168: {
                for (int index = 0; index < particles.size(); ++index) {
                    MovingSprite sprite;
                    (sprite = (MovingSprite)particles.get(index)).advance();
                    // Gravity only; the sprites last until the phase ends.
                    ++sprite.velocityY;
                }
                if (tickCount >= maxSteps) {
                    onStart();
                    return;
                }
                break;
            }
            case 175: {
                if (target != null) {
                    posX = target.posX;
                    posY = target.posY - target.height - 20;
                    if (tickCount == 4) {
                        GameScene2.queueAction((short)38, 0, target.posX, target.posY - target.height / 2, facing, focusTarget);
                    }
                }
                int cell;
                // Same as phase 40 except that actions 63 and 110 are both queued at the centre.
                if (tickCount == 4 && !MainCanvas.lowGraphic && ((cell = MainCanvas.mapRenderer.queryCell(posX, posY + 85)) == 0 || cell == 2)) {
                    GameScene2.queueAction((short)63, 0, posX, posY + 75, facing, focusTarget);
                    GameScene2.queueAction((short)110, 0, posX, posY + 75, facing, focusTarget);
                }
                if (tickCount > maxSteps) {
                    onStart();
                    return;
                }
                break;
            }
            case 177: {
                // Vertical-only motion.
                posY += stepY;
                if (tickCount >= maxSteps) {
                    onStart();
                    return;
                }
                break;
            }
            default: {
                // Any phase not listed above only waits for maxSteps.
                if (tickCount >= maxSteps) {
                    onStart();
                }
                break;
            }
        }
    }

}
