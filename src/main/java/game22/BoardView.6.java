/*
 * Advances one visual effect by one tick, choosing its behaviour from the inherited tickCount
 * value, which acts as an effect kind and is never changed here. Each branch moves the inherited
 * position (posX/posY) by stepX/stepY, ages the particles held in bullets, follows target or the
 * inherited targetA/targetB creatures, and spawns follow-up effects through
 * WorldScreen.spawnEffect or Background.spawnEffect. The inherited moveCounter is raised once per
 * call before dispatch, so every branch sees this tick's count. A branch calls onEnter() once its
 * end condition holds, whether that is a step count, an empty particle list or elapsed time. Some
 * branches keep coordinates scaled by 100 or 1000 and divide them back down when spawning or
 * testing terrain.
 */
package game22;

public final class BoardView extends PathSteerer {
    /**
     * Per-effect sub-type read by several branches: it picks the edge pairs in 73/74, adds a trail
     * in 6 when 3, picks the chained effect in 39 and chooses the follow-up in 127 by its tens and
     * ones digits.
     */
    private byte variant = 0;
    /**
     * Particle list shared by all branches; depending on the branch it holds SpriteState or
     * MovingPoint entries, and each branch casts to the type it stored, so one effect must not mix
     * the two kinds.
     */
    private ObjectList bullets = new ObjectList();
    /**
     * Read only by case 161, where it moves the switch from shaking to damping and the burst tick
     * earlier; with the default 0 shaking lasts through tick 19.
     */
    private int burstShift = 0;
    /**
     * Extra ticks after the damping switch before case 161 emits its burst; with burstShift 0 and
     * burstDelay 4 the burst comes on tick 24.
     */
    private int burstDelay;
    /**
     * Creature the effect sticks to or acts on; it may be null, and most branches that read it
     * check for null first.
     */
    private Creature4 target;
    /**
     * Per-tick codes read by case 88 (indexed by moveCounter); case 119 uses only its length as
     * particle lifetime, so it must be non-null for both.
     */
    private int[] frameCodes;
    /**
     * Start of the timed branches; they subtract it from MainCanvas.timeBefore and compare the
     * result with delay, dividing it by 1000 in cases 130, 131, 150 and 152, by 100 in case 156
     * and not at all in case 96.
     */
    private long startTime;
    private int delay;
    /**
     * Frame index to show for each tick of case 166; frameCursor walks through it.
     */
    private int[] frames;
    private int frameCursor;

    // Advances this effect by one tick according to its type.
    public final void step() {
        boolean finished;
        // Raised before the switch, so a test such as moveCounter == 5 matches on the fifth call
        // when the counter starts from zero.
        moveCounter++;
        // Every branch returns on its own, so no branch falls through to another or runs code
        // after the switch.
        switch (tickCount) {
            // Straight-line movers: position moves by the step each tick and the effect ends at
            // maxSteps.
            case 0, 1, 2, 3, 4, 5, 8, 9, 10, 12, 19, 20, 26, 34, 42, 45, 46, 52, 53, 57, 58, 61, 63, 64, 65, 66,
                    68, 71, 77, 80, 81, 82, 86, 89, 90, 91, 92, 100, 109, 118, 121, 122, 123, 124, 125, 133, 134,
                    136, 139, 141, 148, 149, 151, 159, 170, 171, 178 -> {
                posX += stepX;
                posY += stepY;
                // Optional clamp: when minDistance and boundX are both non-zero, posX cannot pass
                // minDistance, and while clamped the effect slides down 5 per tick until posY
                // reaches boundX + 20. With minDistance 300 and boundX 200, a jump from 290 to 310
                // lands on 300, and posY 190 becomes 195.
                if (posX > minDistance && minDistance != 0 && boundX != 0) {
                    posX = minDistance;
                    if (posY < boundX + 20) {
                        posY += 5;
                    }
                }
                if (moveCounter >= maxSteps) {
                    onEnter();
                }
                return;
            }
            case 6 -> {
                // Variant 3 leaves a trail: each trail sprite's ticks rise by one per tick until
                // they reach layerC.limit, and then it is dropped.
                if (variant == 3) {
                    for (int i = 0; i < bullets.size(); i++) {
                        SpriteState spr = (SpriteState) bullets.get(i);
                        spr.ticks++;
                        if (spr.ticks >= layerC.limit) {
                            bullets.removeAt(i);
                            // Step back one index because removeAt shifts the rest of the list
                            // left; without it the next sprite would be skipped.
                            i--;
                        }
                    }
                    // A new trail point every third tick while still flying, skipped in
                    // low-graphics mode so the list stays short.
                    if (moveCounter < maxSteps && moveCounter % 3 == 0 && !MainCanvas.lowGraphics) {
                        SpriteState spr = new SpriteState(posX, posY);
                        bullets.add(spr);
                    }
                }
                posX += stepX;
                posY += stepY;
                // scale acts as gravity here: adding it to stepY every tick bends the path into an
                // arc.
                stepY += scale;
                // For variant 3 the effect waits after maxSteps until the last trail sprite has
                // expired, so the trail fades out instead of vanishing.
                if (moveCounter >= maxSteps && (variant != 3 || bullets.size() == 0)) {
                    if (tickCount == 128) {
                        WorldScreen.spawnEffect((short) 92, 0, posX / 100, posY / 100, turnDirection, targetB);
                    }
                    onEnter();
                }
                return;
            }
            case 7 -> {
                // Each shot advances on its own; once its frameIndex reaches originY it is removed
                // and a hit effect is spawned at its minX/minY.
                for (int idx = 0; idx < bullets.size(); idx++) {
                    MovingPoint bullet = (MovingPoint) bullets.get(idx);
                    bullet.advance();
                    if (bullet.frameIndex >= bullet.originY) {
                        bullets.remove(bullet);
                        Background.spawnEffect((short) 1, 0, bullet.minX, bullet.minY, turnDirection, targetB);
                        idx--;
                    }
                }
                // Fires four shots, on ticks 10, 13, 16 and 19.
                if (moveCounter == 10 || moveCounter == 13 || moveCounter == 16 || moveCounter == 19) {
                    // Aim point sits 140 pixels to one side of the current position, to the left
                    // when targetA.moveDir is 0 and to the right otherwise, at the same height;
                    // minDistance and boundX are reused to hold it.
                    minDistance = posX + (targetA.moveDir == 0 ? -140 : 140);
                    boundX = posY;
                    aimAtTarget();
                    // dx and dy run from the effect to the aim point; computeScale fills the new
                    // MovingPoint from them, and the angle picks its turn frame through
                    // lookupTurn.
                    int dx = minDistance - posX;
                    int dy = boundX - posY;
                    int angle = MathUtils.atan2(dx, dy);
                    MovingPoint bullet = computeScale(dx, dy, new MovingPoint());
                    bullet.frameLimit = lookupTurn(angle);
                    bullets.add(bullet);
                    Background.spawnEffect((short) 3, 0, posX, posY, turnDirection, targetB);
                }
                // Ends only after the last shot has landed, even if maxSteps has already passed.
                if (moveCounter >= maxSteps && bullets.size() == 0) {
                    onEnter();
                }
                return;
            }
            case 11 -> {
                updateBullets();
                return;
            }
            case 13 -> {
                updateSwoop();
                return;
            }
            case 14, 18 -> {
                // Vertical mover for types 14 and 18: only posY changes.
                posY += stepY;
                if (moveCounter >= maxSteps) {
                    onEnter();
                }
                return;
            }
            case 15 -> {
                // Three strikes at ticks 5, 10 and 15 beside targetA, each mirrored to the left
                // when turnDirection is 0. The outer two (variant 1, offset 20) sit 5 pixels above
                // targetA's middle, and the centre one (variant 2, offset 30) sits 5 below it;
                // with height 40 and posY 200 these are y 175 and 185.
                if (moveCounter == 5) {
                    int offset = 20;
                    if (turnDirection == 0) {
                        offset = -20;
                    }
                    Background.spawnEffect((short) 16, 1, posX + offset, targetA.posY - targetA.height / 2 - 10 + 5,
                            turnDirection, targetB);
                }
                if (moveCounter == 10) {
                    int offset = 30;
                    if (turnDirection == 0) {
                        offset = -30;
                    }
                    Background.spawnEffect((short) 16, 2, posX + offset, targetA.posY - targetA.height / 2 + 5,
                            turnDirection, targetB);
                }
                if (moveCounter == 15) {
                    int offset = 20;
                    if (turnDirection == 0) {
                        offset = -20;
                    }
                    Background.spawnEffect((short) 16, 1, posX + offset, targetA.posY - targetA.height / 2 - 10 + 5,
                            turnDirection, targetB);
                }
                if (moveCounter >= maxSteps) {
                    onEnter();
                }
                return;
            }
            case 16, 72 -> {
                // Horizontal mover: only posX changes.
                posX += stepX;
                if (moveCounter >= maxSteps) {
                    onEnter();
                }
                return;
            }
            case 17 -> {
                // Stays alive for six ticks past maxSteps.
                if (moveCounter >= maxSteps + 6) {
                    onEnter();
                }
                return;
            }
            case 21, 105 -> {
                ageSparks();
                return;
            }
            case 22 -> {
                updateAttack();
                return;
            }
            case 23 -> {
                updateSpray();
                return;
            }
            case 24 -> {
                followTarget();
                return;
            }
            case 25 -> {
                updateSwirl();
                return;
            }
            case 27 -> {
                updateDrop();
                return;
            }
            case 28 -> {
                // Falls by stepY, but while target exists and is not in state 4 the position below
                // is overwritten to track target's middle, so stepY only matters once tracking
                // stops.
                posY += stepY;
                if (moveCounter >= maxSteps) {
                    onEnter();
                }
                // Spawns effect 50 on ticks 3, 9 and 15, at a random horizontal spread around
                // posX.
                if (moveCounter % 6 == 3 && moveCounter < 16) {
                    WorldScreen.spawnEffect((short) 50, 0, posX + MathUtils.randomSigned(20), posY, turnDirection,
                            targetB);
                }
                if (target != null && target.state != 4) {
                    posX = target.posX;
                    posY = target.posY - target.height / 2;
                }
                return;
            }
            case 29 -> {
                updateSimpleShot();
                return;
            }
            case 30, 144, 145 -> {
                updateExit();
                return;
            }
            case 31 -> {
                posY += stepY;
                // Tick 6 adds a single marker sprite (hitPoints 1) whose vertical speed is copied
                // from stepY each tick; from tick 8 stepY is -25, so the marker rises with the
                // effect.
                if (moveCounter == 6) {
                    SpriteState spr = new SpriteState(posX, posY);
                    spr.velocityY = 0;
                    spr.hitPoints = 1;
                    spr.offsetX = 0;
                    spr.animTime = 10;
                    bullets.add(spr);
                }
                if (moveCounter == 8) {
                    stepY = -25;
                }
                // Sprites leave once their ticks reach animTime; marked sprites are tied to stepY,
                // the rest keep their own speed.
                for (int idx = 0; idx < bullets.size(); ++idx) {
                    SpriteState spr = (SpriteState) bullets.get(idx);
                    spr.advance();
                    if (spr.hitPoints == 1) {
                        spr.velocityY = stepY;
                    }
                    if (spr.ticks >= spr.animTime) {
                        bullets.remove(spr);
                        --idx;
                    }
                }
                // Ticks 2, 5 and 8 each add four rising puffs scattered around the effect, each
                // with a random frame from layerB.range and a random lifetime from
                // MathUtils.randomInRange(12, 20).
                if (moveCounter < 10 && moveCounter % 3 == 2) {
                    for (int i = 0; i < 4; ++i) {
                        SpriteState spr = new SpriteState(posX + MathUtils.randomSigned(20),
                                posY - MathUtils.randomBelow(30) + 10);
                        spr.velocityY = -2 - MathUtils.randomBelow(4);
                        spr.hitPoints = 0;
                        spr.offsetX = MathUtils.randomBelow(layerB.range);
                        spr.animTime = MathUtils.randomInRange(12, 20);
                        bullets.add(spr);
                    }
                }
                // Waits for all puffs to expire after maxSteps before ending.
                if (moveCounter >= maxSteps && bullets.size() == 0) {
                    onEnter();
                }
                return;
            }
            case 32 -> {
                // After tick 5 the effect sticks to target's feet position; before that it moves
                // on its own.
                if (target != null && moveCounter > 5) {
                    posX = target.posX;
                    posY = target.posY;
                }
                // Mirror of case 31 with puffs falling from about 72 pixels above the effect: four
                // puffs on each of ticks 1 and 2, then every tick where moveCounter % 3 == 2,
                // until maxSteps.
                if (moveCounter < maxSteps && (moveCounter % 3 == 2 || moveCounter < 3)) {
                    for (int i = 0; i < 4; ++i) {
                        SpriteState spr = new SpriteState(posX + MathUtils.randomSigned(20),
                                posY + MathUtils.randomBelow(30) - 72);
                        spr.velocityY = 2 + MathUtils.randomBelow(4);
                        spr.hitPoints = 0;
                        spr.offsetX = MathUtils.randomBelow(layerB.range);
                        spr.animTime = MathUtils.randomInRange(12, 20);
                        bullets.add(spr);
                    }
                }
                // From tick 5 the effect stops moving vertically on its own and relies on target
                // tracking.
                if (moveCounter == 5) {
                    stepY = 0;
                }
                posY += stepY;
                for (int idx = 0; idx < bullets.size(); ++idx) {
                    SpriteState spr = (SpriteState) bullets.get(idx);
                    spr.advance();
                    if (spr.hitPoints == 1) {
                        spr.velocityY = stepY;
                    }
                    if (spr.ticks >= spr.animTime) {
                        bullets.remove(spr);
                        --idx;
                    }
                }
                if (moveCounter >= maxSteps && bullets.size() == 0) {
                    onEnter();
                }
                return;
            }
            case 33 -> {
                // Every fifth tick spawns effect 25 beside targetB, 28 pixels to the side it
                // faces. The y is about two thirds of targetB's height above its feet, lifted by
                // altitude and then 10 lower: height 60 gives (20 << 1) = 40, and height 50 gives
                // (16 << 1) = 32, because the division truncates first.
                if (moveCounter % 5 == 0) {
                    int offset = 28;
                    if (turnDirection == 0) {
                        offset = -28;
                    }
                    Background.spawnEffect((short) 25, 2, targetB.posX + offset,
                            targetB.posY - targetB.altitude - (targetB.height / 3 << 1) + 10, turnDirection, targetB);
                }
                if (moveCounter >= maxSteps) {
                    onEnter();
                }
                return;
            }
            case 35 -> {
                if (moveCounter >= maxSteps && bullets.size() == 0) {
                    onEnter();
                }
                return;
            }
            case 36 -> {
                // Moves through tick maxSteps itself and ends one tick later, unlike the branches
                // that end on reaching maxSteps.
                if (moveCounter <= maxSteps) {
                    posX += stepX;
                    posY += stepY;
                }
                if (moveCounter > maxSteps) {
                    onEnter();
                }
                return;
            }
            case 37 -> {
                updateLeadShot();
                return;
            }
            case 38, 138 -> {
                updateTrail();
                return;
            }
            case 39 -> {
                // Hovers 20 pixels above target's head until it ends.
                if (target != null) {
                    posX = target.posX;
                    posY = target.posY - target.height - 20;
                }
                if (moveCounter > maxSteps) {
                    // onEnter runs before the chained spawns; variant 3 chains effect 175 and any
                    // other variant chains effect 40 with the same variant, and with a live target
                    // a further effect 108 (sub-type 8) lands on its middle.
                    onEnter();
                    if (target != null) {
                        if (variant != 3) {
                            WorldScreen.spawnEffect((short) 40, variant, target.posX, target.posY - target.height - 20,
                                    target.pendingEffects, target.kind, variant, targetB);
                        } else {
                            WorldScreen.spawnEffect((short) 175, 0, target.posX, target.posY - target.height - 20,
                                    target.pendingEffects, target.kind, variant, targetB);
                        }
                        WorldScreen.spawnEffect((short) 108, 8, target.posX, target.posY - target.height / 2,
                                (byte) 0, targetB);
                    } else {
                        // With no target the chained effect starts from this effect's own last
                        // position.
                        if (variant != 3) {
                            WorldScreen.spawnEffect((short) 40, variant, posX, posY, turnDirection, targetB);
                        } else {
                            WorldScreen.spawnEffect((short) 175, 0, posX, posY, turnDirection, targetB);
                        }
                    }
                }
                return;
            }
            case 40 -> {
                if (target != null) {
                    posX = target.posX;
                    posY = target.posY - target.height - 20;
                    // Tick 4 spawns effect 38 on target's middle.
                    if (moveCounter == 4) {
                        WorldScreen.spawnEffect((short) 38, 0, target.posX, target.posY - target.height / 2,
                                turnDirection, targetB);
                    }
                }
                // Also on tick 4, unless in low-graphics mode, the terrain 85 pixels below is
                // checked; terrain 0 or 2 gets a 63/110/63 cluster 75 below, with the two 63s 10
                // pixels to either side.
                if (moveCounter == 4 && !MainCanvas.lowGraphics) {
                    int terrain = MainCanvas.friendPanel.terrainAt(posX, posY + 85);
                    if (terrain == 0 || terrain == 2) {
                        WorldScreen.spawnEffect((short) 63, 0, posX - 10, posY + 75, turnDirection, targetB);
                        WorldScreen.spawnEffect((short) 110, 0, posX, posY + 75, turnDirection, targetB);
                        WorldScreen.spawnEffect((short) 63, 0, posX + 10, posY + 75, turnDirection, targetB);
                    }
                }
                if (moveCounter > maxSteps) {
                    onEnter();
                }
                return;
            }
            case 41 -> {
                // Variant 1 snaps to target on its first tick and spawns effect 39 there with
                // target's pendingEffects and kind; other variants only wait for maxSteps.
                if (variant == 1 && moveCounter == 1 && target != null) {
                    posX = target.posX;
                    posY = target.posY - target.height - 20;
                    WorldScreen.spawnEffect((short) 39, 0, target.posX, target.posY - target.height - 20,
                            target.pendingEffects, target.kind, (byte) 0, targetB);
                }
                if (moveCounter > maxSteps) {
                    onEnter();
                }
                return;
            }
            case 44 -> {
                // Every fourth tick spawns effect 35 beside targetA, using the same
                // two-thirds-height offset as case 33 but 25 pixels to the side.
                if (moveCounter % 4 == 0) {
                    int offset = 25;
                    if (turnDirection == 0) {
                        offset = -25;
                    }
                    Background.spawnEffect((short) 35, 0, targetA.posX + offset,
                            targetA.posY - targetA.altitude - (targetA.height / 3 << 1) + 10, turnDirection, targetB);
                }
                if (moveCounter >= maxSteps) {
                    onEnter();
                }
                return;
            }
            case 47, 76 -> {
                for (int idx = 0; idx < bullets.size(); idx++) {
                    SpriteState spr = (SpriteState) bullets.get(idx);
                    spr.advance();
                    if (spr.ticks >= spr.animTime) {
                        bullets.remove(spr);
                        --idx;
                    }
                }
                // No step limit: the effect ends as soon as its list is empty, which is on the
                // first tick if nothing was added to it.
                if (bullets.size() == 0) {
                    onEnter();
                }
                return;
            }
            case 48, 50, 120, 168 -> {
                // Particles fall under gravity (velocityY grows by one each tick after moving) and
                // are never removed; the effect ends by step count alone.
                for (int idx = 0; idx < bullets.size(); idx++) {
                    SpriteState spr = (SpriteState) bullets.get(idx);
                    spr.advance();
                    spr.velocityY++;
                }
                if (moveCounter >= maxSteps) {
                    onEnter();
                }
                return;
            }
            case 49 -> {
                // Flies to target and then, on arrival, hits it; this branch expects target to be
                // non-null at maxSteps.
                posX += stepX;
                posY += stepY;
                if (moveCounter >= maxSteps) {
                    WorldScreen.spawnEffect((short) 50, 0, target.posX, target.posY - target.height / 2, turnDirection,
                            targetB);
                    // applyMode(2, target) is applied only once, on the tick the effect finishes.
                    applyMode(2, target);
                    onEnter();
                }
                return;
            }
            case 51, 117, 163 -> {
                // Pure timers: nothing moves, the effect just lasts maxSteps ticks.
                if (moveCounter >= maxSteps) {
                    onEnter();
                }
                return;
            }
            case 54 -> {
                updateRings();
                return;
            }
            case 55 -> {
                // Sits on target's feet each tick while target exists.
                if (target != null) {
                    posX = target.posX;
                    posY = target.posY;
                }
                if (moveCounter >= maxSteps) {
                    onEnter();
                }
                return;
            }
            case 56 -> {
                // Tick 3 moves target onto this effect, setting targetX/targetY as well so
                // target's destination matches its new position, unless target is in state 4.
                if (moveCounter == 3 && target != null && target.state != 4) {
                    target.posX = posX;
                    target.posY = posY;
                    target.targetX = posX;
                    target.targetY = posY;
                }
                // Clears target.hidingNow on the way out, so target must be non-null when this
                // branch ends.
                if (moveCounter >= maxSteps) {
                    target.hidingNow = false;
                    onEnter();
                }
                return;
            }
            case 59 -> {
                updateBurst();
                return;
            }
            case 60, 107, 146 -> {
                // Particles move by their own velocities with no ageing or removal; the effect
                // ends by step count.
                for (int idx = 0; idx < bullets.size(); idx++) {
                    ((SpriteState) bullets.get(idx)).advance();
                }
                if (moveCounter >= maxSteps) {
                    onEnter();
                }
                return;
            }
            case 62 -> {
                // One sprite every odd tick up to maxSteps - 20. The first gets offsetX 0, the
                // last 2 and the middle ones 1; with maxSteps 31 sprites come on ticks 1 to 11 and
                // tick 11 gets 2. If maxSteps - 20 is even no sprite gets 2.
                if (moveCounter <= maxSteps - 20 && moveCounter % 2 == 1) {
                    SpriteState spr = new SpriteState(posX, posY);
                    if (moveCounter == 1) {
                        spr.offsetX = 0;
                    } else if (moveCounter == maxSteps - 20) {
                        spr.offsetX = 2;
                    } else {
                        spr.offsetX = 1;
                    }
                    bullets.add(spr);
                }
                posX += stepX;
                // The sprites stay where they were dropped while posX moves on, so they form a
                // line behind the effect.
                if (moveCounter >= maxSteps) {
                    onEnter();
                }
                return;
            }
            case 69, 83 -> {
                // Timed by elapsed time (MainCanvas.timeBefore - lastUpdate reaching sector)
                // rather than ticks; the bobbing below still runs on the tick that ends it.
                if (MainCanvas.timeBefore - lastUpdate >= sector) {
                    onEnter();
                }
                for (int idx = 0; idx < bullets.size(); idx++) {
                    SpriteState spr = (SpriteState) bullets.get(idx);
                    // Each sprite bobs between y 0 and y -30 by reversing velocityY at either
                    // bound; y -30 with velocityY -5 turns to +5 and moves to -25.
                    if (spr.velocityY > 0 && spr.y >= 0 || spr.velocityY < 0 && spr.y <= -30) {
                        spr.velocityY = -spr.velocityY;
                    }
                    spr.y += spr.velocityY;
                }
                return;
            }
            case 70 -> {
                for (int idx = 0; idx < bullets.size(); idx++) {
                    SpriteState spr = (SpriteState) bullets.get(idx);
                    if (spr.velocityY > 0 && spr.y >= 0 || spr.velocityY < 0 && spr.y <= -30) {
                        spr.velocityY = -spr.velocityY;
                    }
                    spr.y += spr.velocityY;
                }
                // Same bobbing as case 69, and on tick 30 target is moved to (minDistance,
                // boundX); target must be non-null at that tick.
                if (moveCounter == 30) {
                    target.posX = minDistance;
                    target.posY = boundX;
                }
                if (moveCounter >= maxSteps) {
                    onEnter();
                }
                return;
            }
            case 73, 74 -> {
                // The variant picks which pair of values moves, by scale per tick: variant 3 moves
                // posX and boundX up, variant 1 moves them down, variant 0 lowers minDistance and
                // raises posY, variant 2 raises minDistance and lowers posY, and variant 4 raises
                // both. Any other variant leaves them unchanged.
                if (variant == 3) {
                    posX += scale;
                    boundX += scale;
                } else if (variant == 0) {
                    minDistance -= scale;
                    posY += scale;
                } else if (variant == 1) {
                    posX -= scale;
                    boundX -= scale;
                } else if (variant == 2) {
                    minDistance += scale;
                    posY -= scale;
                } else if (variant == 4) {
                    minDistance += scale;
                    posY += scale;
                }
                if (moveCounter >= maxSteps) {
                    onEnter();
                }
                return;
            }
            case 75, 78 -> {
                // The source holds still for the first 10 ticks and then moves by its steps.
                if (moveCounter > 10) {
                    posX += stepX;
                    posY += stepY;
                }
                // Variant 1 emits nothing; variant 0 emits one sprite per tick and other variants
                // a random count from MathUtils.randomInRange(1, 4), until maxSteps + 10.
                if (variant != 1 && moveCounter < maxSteps + 10) {
                    int count = MathUtils.randomInRange(1, 4);
                    if (variant == 0) {
                        count = 1;
                    }
                    for (int i = 0; i < count; ++i) {
                        SpriteState spr = new SpriteState(posX + MathUtils.randomSigned(4),
                                posY + MathUtils.randomSigned(4));
                        spr.offsetX = MathUtils.randomBelow(3);
                        spr.velocityY = -1 + MathUtils.randomBelow(3);
                        spr.velocityX = MathUtils.randomSigned(2);
                        spr.animTime = 8 + MathUtils.randomBelow(4);
                        bullets.add(spr);
                    }
                }
                // Sprites fall under gravity and expire after their animTime of 8 plus a small
                // random amount.
                for (int idx = 0; idx < bullets.size(); idx++) {
                    SpriteState spr = (SpriteState) bullets.get(idx);
                    spr.advance();
                    spr.velocityY++;
                    if (spr.ticks >= spr.animTime) {
                        bullets.remove(spr);
                        --idx;
                    }
                }
                // Needs both the 10 extra emission ticks and an empty list before ending.
                if (moveCounter >= maxSteps + 10 && bullets.size() == 0) {
                    onEnter();
                }
                return;
            }
            case 79, 177 -> {
                posY += stepY;
                if (moveCounter >= maxSteps) {
                    onEnter();
                }
                return;
            }
            case 84 -> {
                // After its animTime a sprite plays two closing frames, offsetX 2 two ticks later
                // and 3 at four ticks, and is removed at six ticks past its animTime.
                for (int idx = 0; idx < bullets.size(); idx++) {
                    SpriteState spr = (SpriteState) bullets.get(idx);
                    spr.advance();
                    if (spr.ticks > spr.animTime) {
                        if (spr.ticks - spr.animTime == 2) {
                            spr.offsetX = 2;
                        }
                        if (spr.ticks - spr.animTime == 4) {
                            spr.offsetX = 3;
                        }
                        if (spr.ticks - spr.animTime == 6) {
                            bullets.remove(spr);
                            --idx;
                        }
                    }
                }
                if (bullets.size() == 0 && moveCounter >= maxSteps) {
                    onEnter();
                }
                return;
            }
            case 85 -> {
                updateLoopExit();
                return;
            }
            case 87, 128 -> {
                // Ballistic arc as in case 6, with scale acting as gravity on stepY.
                posX += stepX;
                posY += stepY;
                stepY += scale;
                if (moveCounter >= maxSteps) {
                    new StringBuffer("vo day 1 typesub = ").append(variant);
                    // Type 128 keeps its position scaled by 100, so the landing effect divides it
                    // back; variant above 20 lands as effect 4 and otherwise as effect 92.
                    if (tickCount == 128) {
                        new StringBuffer("vo day 2 typesub = ").append(variant);
                        if (variant > 20) {
                            WorldScreen.spawnEffect((short) 4, 0, posX / 100, posY / 100, turnDirection, targetB);
                        } else {
                            WorldScreen.spawnEffect((short) 92, 0, posX / 100, posY / 100, turnDirection, targetB);
                        }
                    }
                    onEnter();
                }
                return;
            }
            case 88 -> {
                // Falls by stepY; while stepY is still 0 the per-tick code frameCodes[moveCounter]
                // is checked, and code 4 starts a fall of 3 per tick, so frameCodes must be longer
                // than the tick count reached before that.
                posY += stepY;
                if (stepY == 0 && frameCodes[moveCounter] == 4) {
                    stepY = 3;
                }
                if (moveCounter >= maxSteps) {
                    onEnter();
                }
                return;
            }
            case 93 -> {
                for (int idx = 0; idx < bullets.size(); idx++) {
                    SpriteState spr = (SpriteState) bullets.get(idx);
                    spr.advance();
                    spr.velocityY++;
                    if (spr.ticks >= spr.animTime) {
                        bullets.remove(spr);
                        --idx;
                    }
                }
                // Ends once all particles have expired, from the first tick on.
                if (moveCounter > 0 && bullets.size() == 0) {
                    onEnter();
                }
                return;
            }
            case 95 -> {
                // Looping column: sprites rise and jump back to startY after climbing more than 60
                // pixels. This branch never calls onEnter, so ending depends on something outside
                // it.
                for (int idx = 0; idx < bullets.size(); idx++) {
                    SpriteState spr = (SpriteState) bullets.get(idx);
                    spr.advance();
                    if (spr.y < spr.startY - 60) {
                        spr.y = spr.startY;
                    }
                }
                return;
            }
            case 96 -> {
                // Homing shots fly by their velocity until frameIndex reaches originY, then sit on
                // target's middle while target exists.
                for (int idx = 0; idx < bullets.size(); idx++) {
                    MovingPoint bullet = (MovingPoint) bullets.get(idx);
                    ++bullet.frameIndex;
                    if (bullet.frameIndex < bullet.originY) {
                        bullet.positionX += bullet.velocityX;
                        bullet.positionY += bullet.velocityY;
                    } else {
                        if (target != null) {
                            bullet.velocityX = 0;
                            bullet.velocityY = 0;
                            bullet.positionX = target.posX;
                            bullet.positionY = target.posY - target.height / 2;
                        }
                        // If target is gone, in state 4 or isActive(), every shot is dropped at
                        // once; clearing the list also ends the loop because its size becomes 0.
                        if (target == null || target.state == 4 || target.isActive()) {
                            bullets.clear();
                            onEnter();
                        }
                    }
                }
                // Time limit measured without division; when it runs out each remaining shot
                // bursts into three effect-4 blasts at offsets (-20, -20), (0, 0) and (20, -20),
                // since i % 2 * 20 gives 0, 20 and 0.
                if (MainCanvas.timeBefore - startTime >= delay) {
                    for (int idx = 0; idx < bullets.size(); idx++) {
                        MovingPoint bullet = (MovingPoint) bullets.get(idx);
                        for (int i = 0; i < 3; ++i) {
                            WorldScreen.spawnEffect((short) 4, 0, bullet.positionX - 20 + i * 20,
                                    bullet.positionY - 20 + i % 2 * 20, turnDirection, targetB);
                        }
                    }
                    bullets.clear();
                    onEnter();
                }
                return;
            }
            case 97 -> {
                posX += stepX;
                posY += stepY;
                // Hits target with effect 35 exactly on tick maxSteps, then lingers five more
                // ticks.
                if (moveCounter == maxSteps && target != null) {
                    WorldScreen.spawnEffect((short) 35, 0, target.posX, target.posY - target.height / 2, turnDirection,
                            targetB);
                }
                if (moveCounter >= maxSteps + 5) {
                    onEnter();
                }
                return;
            }
            case 98, 99 -> {
                // A sprite every third tick through maxSteps - 5, scattered 30 wide and 10 tall,
                // each living 5 ticks.
                if (moveCounter % 3 == 0 && moveCounter <= maxSteps - 5) {
                    SpriteState spr = new SpriteState(posX + MathUtils.randomSigned(30),
                            posY + MathUtils.randomSigned(10));
                    bullets.add(spr);
                }
                // The end test runs before ageing, so the effect ends on the tick after the list
                // has emptied.
                if (moveCounter >= maxSteps && bullets.size() == 0) {
                    onEnter();
                }
                for (int idx = 0; idx < bullets.size(); idx++) {
                    SpriteState spr = (SpriteState) bullets.get(idx);
                    ++spr.ticks;
                    if (spr.ticks >= 5) {
                        bullets.remove(spr);
                        --idx;
                    }
                }
                return;
            }
            case 101, 104 -> {
                // Two bursts, on ticks 3 and 6, each of MathUtils.randomInRange(4, 7) sprites
                // thrown upward at MathUtils.randomInRange(5, 7) per tick.
                if (moveCounter == 3 || moveCounter == 6) {
                    int count = MathUtils.randomInRange(4, 7);
                    for (int i = 0; i < count; ++i) {
                        SpriteState spr = new SpriteState(posX + MathUtils.randomSigned(20),
                                posY + MathUtils.randomSigned(10));
                        spr.animTime = MathUtils.randomInRange(8, 11);
                        spr.velocityY = -MathUtils.randomInRange(5, 7);
                        bullets.add(spr);
                    }
                }
                for (int idx = 0; idx < bullets.size(); idx++) {
                    SpriteState spr = (SpriteState) bullets.get(idx);
                    spr.advance();
                    // Sprites are kept through tick animTime and dropped once they pass it.
                    if (spr.ticks > spr.animTime) {
                        bullets.remove(spr);
                        --idx;
                    }
                }
                if (bullets.size() == 0 && moveCounter >= maxSteps) {
                    onEnter();
                }
                return;
            }
            case 102 -> {
                // Clings to target 14 pixels below its middle, 6 pixels to the right for variant 0
                // and 6 to the left otherwise.
                if (target != null) {
                    if (variant == 0) {
                        posX = target.posX + 6;
                    } else {
                        posX = target.posX - 6;
                    }
                    posY = target.posY - target.height / 2 + 14;
                }
                if (moveCounter >= maxSteps) {
                    onEnter();
                }
                return;
            }
            case 103 -> {
                // frameDelay is set to -1 once, at tick 15.
                if (moveCounter == 15) {
                    frameDelay = -1;
                }
                if (moveCounter >= maxSteps) {
                    onEnter();
                }
                return;
            }
            case 106 -> {
                // While target is in state 4 it is put back into state 2 on frame 10, every tick
                // until the effect ends.
                if (target != null && target.state == 4) {
                    target.state = 2;
                    target.frame = 10;
                }
                if (moveCounter >= maxSteps) {
                    onEnter();
                }
                return;
            }
            case 108 -> {
                for (int idx = 0; idx < bullets.size(); idx++) {
                    SpriteState spr = (SpriteState) bullets.get(idx);
                    // Gravity acts only on even sprite ticks, so the fall speeds up half as fast
                    // as in case 48.
                    if (spr.ticks % 2 == 0) {
                        ++spr.velocityY;
                    }
                    spr.advance();
                }
                if (moveCounter >= maxSteps) {
                    onEnter();
                }
                return;
            }
            case 110, 115 -> {
                updateWave();
                return;
            }
            case 111 -> {
                if (target != null) {
                    posX = target.posX;
                    posY = target.posY;
                }
                // Sprites are created near the origin rather than at posX/posY, so they hold
                // offsets from the effect and move with it as it tracks target; they are removed
                // once 210 above.
                for (int idx = 0; idx < bullets.size(); idx++) {
                    SpriteState spr = (SpriteState) bullets.get(idx);
                    spr.advance();
                    if (spr.y < -210) {
                        bullets.removeAt(idx);
                        --idx;
                    }
                }
                // Three new streaks on every odd tick, each rising MathUtils.randomInRange(12, 20)
                // per tick.
                if (moveCounter % 2 == 1) {
                    for (int i = 0; i < 3; ++i) {
                        SpriteState spr = new SpriteState(MathUtils.randomSigned(20), -5 + MathUtils.randomBelow(10));
                        spr.velocityY = -MathUtils.randomInRange(12, 20);
                        spr.offsetX = MathUtils.randomBelow(layerB.range);
                        bullets.add(spr);
                    }
                }
                if (moveCounter >= maxSteps) {
                    onEnter();
                }
                return;
            }
            case 112 -> {
                // unitSize grows over the last six ticks: with maxSteps - moveCounter at 6, 4, 2
                // and 0 it becomes 0, 1, 2 and 3, and it is 0 before that.
                if (moveCounter >= maxSteps - 6) {
                    unitSize = 3 - (maxSteps - moveCounter) / 2;
                } else {
                    unitSize = 0;
                }
                if (moveCounter >= maxSteps) {
                    onEnter();
                }
                return;
            }
            case 113 -> {
                if (moveCounter == 1) {
                    WorldScreen.spawnEffect((short) 63, 3, posX, posY, turnDirection, targetB);
                }
                // For its first 7 ticks a ring of sprites is laid down: 4 by default, 5 for
                // variant 1 with sprite 0 marked, 8 for variant 2 with every even one marked. The
                // angle step is 360 / count plus a random shift below one step.
                if (moveCounter < 8) {
                    int count = 4;
                    int str = -1;
                    if (variant == 1) {
                        count = 5;
                        str = 0;
                    } else if (variant == 2) {
                        count = 8;
                    }
                    int step = 360 / count;
                    int shift = MathUtils.randomBelow(step);
                    for (int i = 0; i < count; ++i) {
                        SpriteState spr = new SpriteState();
                        // Coordinates are kept in thousandths; the ring turns 5 degrees per tick
                        // and grows with moveCounter, by scale horizontally and by scale - 4
                        // vertically, so it is flatter than it is wide.
                        spr.x = posX * 1000 + MathUtils.cos(MathUtils.normalizeAngle(shift + step * i) + moveCounter * 5)
                                * moveCounter * scale;
                        spr.y = posY * 1000 + MathUtils.sin(MathUtils.normalizeAngle(shift + step * i) + moveCounter * 5)
                                * moveCounter * (scale - 4);
                        spr.hitPoints = 0;
                        spr.rangeValue = 1;
                        if (variant == 2) {
                            if (i % 2 == 0) {
                                spr.offsetX = 1;
                            }
                        } else if (str == i) {
                            spr.offsetX = 1;
                        }
                        bullets.add(spr);
                    }
                }
                for (int idx = 0; idx < bullets.size(); ++idx) {
                    SpriteState spr = (SpriteState) bullets.get(idx);
                    ++spr.ticks;
                    // On a sprite's first tick the terrain under it decides: terrain 0 or 2 spawns
                    // effect 66, and any other terrain sets visible, which removes the sprite at
                    // the test below on that same tick.
                    if (spr.ticks == 1) {
                        if (spr.hitPoints == 0) {
                            int terrain = MainCanvas.friendPanel.terrainAt(spr.x / 1000, spr.y / 1000);
                            if (terrain == 0 || terrain == 2) {
                                WorldScreen.spawnEffect((short) 66, spr.offsetX == 1 ? 0 : 1, spr.x / 1000,
                                        spr.y / 1000, turnDirection, targetB);
                            } else {
                                spr.visible = true;
                            }
                        }
                        // One in six new sprites also spawns effect 110; marked sprites use
                        // sub-type 0 for both spawns and the rest sub-type 1.
                        if (MathUtils.randomBelow(6) == 0) {
                            WorldScreen.spawnEffect((short) 110, spr.offsetX == 1 ? 0 : 1, spr.x / 1000, spr.y / 1000,
                                    turnDirection, targetB);
                        }
                    }
                    // ticks / 3 reaching layerB.limit ends a sprite, so it lasts about three ticks
                    // per layerB frame.
                    if (spr.ticks / 3 >= layerB.limit || spr.visible) {
                        bullets.remove(spr);
                        --idx;
                    }
                }
                if (moveCounter >= maxSteps && bullets.size() == 0) {
                    onEnter();
                }
                return;
            }
            case 114, 157 -> {
                posX += stepX;
                if (moveCounter >= maxSteps) {
                    onEnter();
                }
                return;
            }
            case 116 -> {
                // Two emitters share the list: every fifth tick a coin flip adds a sprite spread
                // 10 wide living MathUtils.randomInRange(12, 18) ticks, and every fourth tick a
                // sprite spread 15 wide living MathUtils.randomInRange(4, 7) ticks.
                for (int idx = 0; idx < bullets.size(); idx++) {
                    SpriteState spr = (SpriteState) bullets.get(idx);
                    spr.advance();
                    if (spr.ticks >= spr.animTime) {
                        bullets.remove(spr);
                        --idx;
                    }
                }
                if (moveCounter % 5 == 1 && moveCounter < maxSteps && MathUtils.randomBelow(2) == 0) {
                    SpriteState spr = new SpriteState();
                    spr.x = posX + MathUtils.randomSigned(10);
                    spr.y = posY + MathUtils.randomBelow(20);
                    spr.velocityX = MathUtils.randomSigned(3);
                    spr.velocityY = -MathUtils.randomInRange(3, 7);
                    spr.animTime = MathUtils.randomInRange(12, 18);
                    bullets.add(spr);
                }
                if (moveCounter % 4 == 1 && moveCounter < maxSteps) {
                    SpriteState spr = new SpriteState();
                    spr.x = posX + MathUtils.randomSigned(15);
                    spr.y = posY + MathUtils.randomBelow(20);
                    spr.velocityX = MathUtils.randomSigned(3);
                    spr.velocityY = -MathUtils.randomInRange(3, 7);
                    spr.animTime = MathUtils.randomInRange(4, 7);
                    bullets.add(spr);
                }
                if (moveCounter >= maxSteps && bullets.size() == 0) {
                    onEnter();
                }
                return;
            }
            case 119 -> {
                for (int idx = 0; idx < bullets.size(); idx++) {
                    SpriteState spr = (SpriteState) bullets.get(idx);
                    spr.advance();
                    if (spr.ticks >= spr.animTime) {
                        bullets.removeAt(idx);
                        --idx;
                    }
                }
                // Every third tick a sprite is fired 6 per tick sideways, to the left when
                // turnDirection is 0; its lifetime is frameCodes.length, so frameCodes must be set
                // for this type.
                if (moveCounter % 3 == 0 && moveCounter < maxSteps) {
                    SpriteState spr = new SpriteState();
                    spr.x = posX;
                    spr.y = posY;
                    if (turnDirection == 0) {
                        spr.velocityX = -6;
                    } else {
                        spr.velocityX = 6;
                    }
                    spr.animTime = frameCodes.length;
                    bullets.add(spr);
                }
                if (moveCounter >= maxSteps && bullets.size() == 0) {
                    onEnter();
                }
                return;
            }
            case 126 -> {
                // Phases in routeLength: 0 arcs upward, 1 hovers, 2 waits for a launched point, 3
                // follows a final rising point. They are checked in reverse order, so a phase
                // change takes effect on the next tick instead of running two phases at once.
                for (int idx = 0; idx < bullets.size(); idx++) {
                    MovingPoint point = (MovingPoint) bullets.get(idx);
                    point.advance();
                    if (point.frameIndex >= point.originY) {
                        bullets.removeAt(idx);
                        --idx;
                    }
                }
                // Phase 2 to 3: once the launched point has finished, a small point rising 4 per
                // tick for 8 frames is added and two effect-108 puffs appear 4 pixels either side;
                // the division by 100 turns the scaled position into pixels.
                if (routeLength == 2 && bullets.size() == 0) {
                    routeLength = 3;
                    MovingPoint bc = new MovingPoint();
                    bc.frameLimit = 1;
                    bc.originY = 8;
                    bc.positionX = posX / 100;
                    bc.positionY = posY / 100;
                    bc.velocityY = -4;
                    bullets.add(bc);
                    WorldScreen.spawnEffect((short) 108, 7, posX / 100 - 4, posY / 100, turnDirection, targetB);
                    WorldScreen.spawnEffect((short) 108, 7, posX / 100 + 4, posY / 100, turnDirection, targetB);
                }
                if (routeLength == 1) {
                    // Phase 1 lasts 8 ticks counted in unitSize, then aims at targetB, whose
                    // position 15 above its feet is kept in shiftY and routeIndex, launches a
                    // point along dx and dy, and sets targetB.giftPending.
                    ++unitSize;
                    if (unitSize == 8) {
                        routeLength = 2;
                        shiftY = targetB.posX;
                        routeIndex = targetB.posY - 15;
                        MovingPoint bc = new MovingPoint();
                        int dx = posX / 100 - shiftY;
                        int dy = posY / 100 - routeIndex;
                        bc.frameLimit = 0;
                        computeScaleFull(dx, dy, bc, shiftY, routeIndex, posX / 100, posY / 100);
                        bullets.add(bc);
                        targetB.giftPending = true;
                    }
                }
                // Phase 0 moves in coordinates scaled by 100 with scale as gravity; once stepY
                // stops being negative (top of the arc) it stops and spawns effect 85 with an
                // extra value of 500.
                if (routeLength == 0) {
                    posX += stepX;
                    posY += stepY;
                    stepY += scale;
                    if (stepY >= 0) {
                        stepX = 0;
                        stepY = 0;
                        scale = 6;
                        routeLength = 1;
                        WorldScreen.spawnEffect((short) 85, 0, posX / 100, posY / 100, 500, turnDirection, targetB);
                        unitSize = 0;
                    }
                }
                if (moveCounter >= maxSteps) {
                    onEnter();
                }
                return;
            }
            case 127 -> {
                // For the first three ticks targetB is held on frame 33 facing turnDirection.
                if (moveCounter < 4) {
                    targetB.frame = 33;
                    targetB.facing = turnDirection;
                }
                posX += stepX;
                posY += stepY;
                if (moveCounter >= maxSteps) {
                    // At the end the variant picks the follow-up: 20 or more gives effect 128;
                    // else a ones digit of 0 to 3 or 7 gives effect 128 when 10 or more, or effect
                    // 126 below 10. Other variants only set target's pendingMessage; for example
                    // 12 and 17 give 128, 5 gives gauGauLabel and 15 gives gruuLabel.
                    if (variant >= 20) {
                        new StringBuffer("vo day 02 typesub = ").append(variant);
                        WorldScreen.spawnEffect((short) 128, variant, posX, posY, (byte) 0, target);
                    } else if (variant % 10 <= 3 || variant % 10 == 7) {
                        new StringBuffer("vo day 00 typesub = ").append(variant);
                        if (variant >= 10) {
                            new StringBuffer("vo day 01 typesub = ").append(variant);
                            WorldScreen.spawnEffect((short) 128, variant, posX, posY, (byte) 0, target);
                        } else {
                            new StringBuffer("vo day 02 typesub = ").append(variant);
                            WorldScreen.spawnEffect((short) 126, variant, posX, posY, (byte) 0, target);
                        }
                    } else if (target != null) {
                        if (variant >= 10) {
                            target.pendingMessage = GameTextTable.gruuLabel;
                        } else {
                            target.pendingMessage = GameTextTable.gauGauLabel;
                        }
                    }
                    onEnter();
                }
                return;
            }
            case 130 -> {
                // Bubbles move by their own velocity and are dropped at 60 or more above their
                // origin; five new ones, relative to the effect, appear every tenth tick.
                for (int idx = 0; idx < bullets.size(); idx++) {
                    SpriteState spr = (SpriteState) bullets.get(idx);
                    spr.x += spr.velocityX;
                    spr.y += spr.velocityY;
                    if (spr.y <= -60) {
                        bullets.removeAt(idx);
                        --idx;
                    }
                }
                if (moveCounter % 10 == 0) {
                    for (int i = 0; i < 5; ++i) {
                        SpriteState spr = new SpriteState();
                        spr.x = MathUtils.randomSigned(15);
                        spr.y = 10 - MathUtils.randomBelow(40);
                        spr.hitPoints = 1 + MathUtils.randomBelow(3);
                        spr.velocityY = -4;
                        spr.offsetX = MathUtils.randomBelow(12);
                        bullets.add(spr);
                    }
                }
                // Elapsed time is divided by 1000 before comparing with delay; a missing target
                // ends the effect at once.
                finished = (MainCanvas.timeBefore - startTime) / 1000L >= delay || target == null;
                if (finished) {
                    onEnter();
                }
                return;
            }
            case 131, 152 -> {
                finished = (MainCanvas.timeBefore - startTime) / 1000L >= delay || target == null;
                if (finished) {
                    onEnter();
                }
                return;
            }
            case 132 -> {
                // Variant 1 speeds up by taking 2 from stepX each tick while stepX is at most 20;
                // with turnDirection 2 the +2 cancels this, so stepX stays as it is.
                posX += stepX;
                if (variant == 1 && stepX <= 20) {
                    stepX -= 2;
                    if (turnDirection == 2) {
                        stepX += 2;
                    }
                }
                if (moveCounter >= maxSteps) {
                    onEnter();
                }
                return;
            }
            case 135 -> {
                // Halving stepX each tick makes the move fade out: 40 gives steps of 40, 20, 10,
                // 5, 2, 1 and then 0, 78 pixels in all, because integer division truncates.
                posX += stepX;
                stepX /= 2;
                if (moveCounter >= maxSteps) {
                    onEnter();
                }
                return;
            }
            case 137 -> {
                // Sprites share the effect's stepX rather than their own velocity and expire at
                // animTime.
                for (int idx = 0; idx < bullets.size(); idx++) {
                    SpriteState spr = (SpriteState) bullets.get(idx);
                    spr.x += stepX;
                    spr.ticks++;
                    if (spr.ticks >= spr.animTime) {
                        bullets.removeAt(idx);
                        --idx;
                    }
                }
                if (moveCounter >= maxSteps) {
                    onEnter();
                }
                return;
            }
            case 140, 167 -> {
                // Each sprite jumps to a random spot within 3 pixels of the effect one tick in
                // three on average, giving a jitter.
                for (int idx = 0; idx < bullets.size(); ++idx) {
                    SpriteState spr = (SpriteState) bullets.get(idx);
                    if (MathUtils.randomBelow(3) == 0) {
                        spr.x = posX + MathUtils.randomSigned(3);
                        spr.y = posY + MathUtils.randomSigned(3);
                    }
                }
                if (moveCounter >= maxSteps) {
                    onEnter();
                }
                return;
            }
            case 143 -> {
                // Rising move that slows by one each tick: stepY -5 gives moves of -5, -4, -3, -2,
                // -1, 15 pixels in total, and then stops.
                posY += stepY;
                if (stepY < 0) {
                    ++stepY;
                }
                if (moveCounter >= maxSteps) {
                    onEnter();
                }
                return;
            }
            case 147 -> {
                updateEmitter();
                return;
            }
            case 150 -> {
                // Sits on target's head; the timed end divides elapsed time by 1000 as in case
                // 131.
                if (target != null) {
                    posX = target.posX;
                    posY = target.posY - target.height;
                }
                finished = (MainCanvas.timeBefore - startTime) / 1000L >= delay || target == null;
                if (finished) {
                    onEnter();
                }
                return;
            }
            case 153 -> {
                // Scripted timeline: unitSize becomes 1 at tick 20 and 2 at tick 40, and the
                // effect starts rising at 1 per tick from tick 50 and 2 per tick from tick 60.
                if (moveCounter == 20) {
                    unitSize = 1;
                } else if (moveCounter == 40) {
                    unitSize = 2;
                } else if (moveCounter == 50) {
                    stepY = -1;
                } else if (moveCounter == 60) {
                    stepY = -2;
                }
                // Random sideways twitches of 1 to 2 pixels, one tick in ten before tick 50 and
                // one in six after.
                if (moveCounter >= 50) {
                    if (MathUtils.randomBelow(6) == 0) {
                        stepX = MathUtils.randomSignedInRange(1, 2);
                    } else {
                        stepX = 0;
                    }
                } else if (MathUtils.randomBelow(10) == 0) {
                    stepX = MathUtils.randomSignedInRange(1, 2);
                } else {
                    stepX = 0;
                }
                for (int idx = 0; idx < bullets.size(); ++idx) {
                    SpriteState spr = (SpriteState) bullets.get(idx);
                    spr.advance();
                    // Particles wrap horizontally within the current view from
                    // MenuScreen.cachedView.x across one screen width, so drift never carries them
                    // off screen.
                    if (spr.x < MenuScreen.cachedView.x) {
                        spr.x += GameCanvas.screenWidth;
                    } else if (spr.x > MenuScreen.cachedView.x + GameCanvas.screenWidth) {
                        spr.x -= GameCanvas.screenWidth;
                    }
                    if (spr.ticks >= spr.animTime) {
                        bullets.removeAt(idx);
                        --idx;
                    }
                }
                // Ticks 140 to 180 drop a row of particles across the screen at posY: screenWidth
                // / 10 - 1 columns, each with a one-in-four chance. A width of 240 gives 23
                // columns; falling 5 per tick for about screenHeight / 5 ticks, each travels
                // roughly one screen height.
                if (moveCounter >= 140 && moveCounter <= 180) {
                    for (int idx = 0; idx < GameCanvas.screenWidth / 10 - 1; ++idx) {
                        if (MathUtils.randomBelow(4) == 0) {
                            SpriteState spr = new SpriteState(
                                    MenuScreen.cachedView.x + 5 + idx * 10 + MathUtils.randomBelow(3), posY);
                            spr.velocityY = 5;
                            spr.velocityX = MathUtils.randomSigned(2);
                            spr.animTime = GameCanvas.screenHeight / 5 + MathUtils.randomSigned(10);
                            spr.offsetX = MathUtils.randomBelow(9);
                            bullets.add(spr);
                        }
                    }
                }
                posX += stepX;
                posY += stepY;
                // Ends only after maxSteps and once every falling particle has expired.
                if (moveCounter >= maxSteps && bullets.size() == 0) {
                    onEnter();
                }
                return;
            }
            case 154, 155 -> {
                for (int idx = 0; idx < bullets.size(); idx++) {
                    SpriteState spr = (SpriteState) bullets.get(idx);
                    // Orbit: hitPoints holds each sprite's angle and moves by 30 per tick, and the
                    // radius follows cos/sin times scale / 1000, with scale shrinking by 2 each
                    // tick so the ring closes in.
                    spr.x = MathUtils.cos(MathUtils.normalizeAngle(spr.hitPoints)) * scale / 1000 + posX;
                    spr.y = MathUtils.sin(MathUtils.normalizeAngle(spr.hitPoints)) * scale / 1000 + posY;
                    spr.hitPoints += 30;
                }
                scale -= 2;
                if (moveCounter >= maxSteps) {
                    onEnter();
                }
                return;
            }
            case 156 -> {
                // Elapsed time here is divided by 100, ten times finer than the 1000 used by cases
                // 130 and 131.
                if ((MainCanvas.timeBefore - startTime) / 100L >= delay || target == null) {
                    onEnter();
                }
                if (target != null) {
                    posX = target.posX;
                    posY = target.posY - target.height;
                }
                // routeIndex takes in stepY while stepY eases back to zero by one each tick.
                routeIndex += stepY;
                if (stepY < 0) {
                    stepY++;
                }
                return;
            }
            case 158 -> {
                // Effect-108 puffs trail on one side every third tick and every tick from tick 30,
                // with a second trail on the other side from tick 30; speedLimit scales both
                // offsets.
                if (moveCounter % 3 == 0 || moveCounter >= 30) {
                    WorldScreen.spawnEffect((short) 108, (byte) MathUtils.randomInRange(7, 9), posX - speedLimit * 5,
                            posY + 5, (byte) 0, targetB);
                }
                if (moveCounter >= 30) {
                    WorldScreen.spawnEffect((short) 108, (byte) MathUtils.randomInRange(7, 9), posX + speedLimit * 5,
                            posY - 5, (byte) 0, targetB);
                }
                // Ticks 30 to 36 push the effect up by 3 and sideways by speedLimit per tick, so
                // over those seven ticks stepY changes by -21.
                if (moveCounter >= 30 && moveCounter <= 36) {
                    stepY -= 3;
                    stepX -= speedLimit;
                }
                for (int idx = 0; idx < bullets.size(); ++idx) {
                    SpriteState spr = (SpriteState) bullets.get(idx);
                    spr.advance();
                    if (spr.x < MenuScreen.cachedView.x) {
                        spr.x += GameCanvas.screenWidth;
                    } else if (spr.x > MenuScreen.cachedView.x + GameCanvas.screenWidth) {
                        spr.x -= GameCanvas.screenWidth;
                    }
                    if (spr.ticks >= spr.animTime) {
                        bullets.removeAt(idx);
                        --idx;
                    }
                }
                if (moveCounter == 50) {
                    frameDelay = 0;
                }
                // Ticks 40 to 48, on even ticks and not in low-graphics mode, place five
                // effect-120 spots 50 below the top of the view, one fifth of the screen apart.
                // For a width of 240 they land at x offsets 20, 68, 116, 164 and 212, counted from
                // the right edge when turnDirection is 2.
                if (moveCounter >= 40 && moveCounter <= 48 && moveCounter % 2 == 0 && !MainCanvas.lowGraphics) {
                    int px = MenuScreen.cachedView.x + 20 + (moveCounter - 40) / 2 * (GameCanvas.screenWidth / 5);
                    if (turnDirection == 2) {
                        px = MenuScreen.cachedView.x + GameCanvas.screenWidth - 20
                                - (moveCounter - 40) / 2 * (GameCanvas.screenWidth / 5);
                    }
                    WorldScreen.spawnEffect((short) 120, 0, px, MenuScreen.cachedView.y + 50, turnDirection, targetB);
                }
                // Ticks 50, 52 and 54 add three more spots 30 below the top, a third of the screen
                // apart; unlike the row above, low-graphics mode does not skip them.
                if (moveCounter >= 50 && moveCounter <= 54 && moveCounter % 2 == 0) {
                    int px = MenuScreen.cachedView.x + 40 + (moveCounter - 50) / 2 * (GameCanvas.screenWidth / 3);
                    if (turnDirection == 2) {
                        px = MenuScreen.cachedView.x + GameCanvas.screenWidth - 20
                                - (moveCounter - 50) / 2 * (GameCanvas.screenWidth / 3);
                    }
                    WorldScreen.spawnEffect((short) 120, 0, px, MenuScreen.cachedView.y + 30, turnDirection, targetB);
                }
                // Ticks 40 to 90 rain particles from 10 above the top of the view, with the same
                // columns, chance and lifetime as case 153.
                if (moveCounter >= 40 && moveCounter <= 90) {
                    for (int idx = 0; idx < GameCanvas.screenWidth / 10 - 1; ++idx) {
                        if (MathUtils.randomBelow(4) == 0) {
                            SpriteState spr = new SpriteState(
                                    MenuScreen.cachedView.x + 5 + idx * 10 + MathUtils.randomBelow(3),
                                    MenuScreen.cachedView.y - 10);
                            spr.velocityY = 5;
                            spr.velocityX = MathUtils.randomSigned(2);
                            spr.animTime = GameCanvas.screenHeight / 5 + MathUtils.randomSigned(10);
                            spr.offsetX = MathUtils.randomBelow(9);
                            bullets.add(spr);
                        }
                    }
                }
                posX += stepX;
                posY += stepY;
                if (moveCounter >= maxSteps && bullets.size() == 0) {
                    onEnter();
                }
                return;
            }
            case 160 -> {
                for (int idx = 0; idx < bullets.size(); idx++) {
                    SpriteState spr = (SpriteState) bullets.get(idx);
                    spr.x += spr.velocityX;
                    spr.y += spr.velocityY;
                    // Sprites drift down 1 per tick during ticks 6 to 12 and up otherwise; after
                    // tick 10 the inner sprites take random frame 2 or 3, and the first and last
                    // have visible set.
                    if (moveCounter >= 6 && moveCounter <= 12) {
                        spr.velocityY = 1;
                    } else {
                        spr.velocityY = -1;
                    }
                    if (moveCounter > 10) {
                        if (idx != 0 && idx != bullets.size() - 1) {
                            spr.offsetX = 2 + MathUtils.randomBelow(2);
                        } else {
                            spr.visible = true;
                        }
                    } else if (moveCounter > 14 && idx == 1) {
                        spr.visible = true;
                    }
                }
                if (moveCounter >= maxSteps) {
                    onEnter();
                }
                return;
            }
            case 161 -> {
                for (int idx = 0; idx < bullets.size(); idx++) {
                    SpriteState spr = (SpriteState) bullets.get(idx);
                    spr.advance();
                    if (spr.ticks >= spr.animTime) {
                        bullets.removeAt(idx);
                        --idx;
                    }
                }
                // Before tick 20 - burstShift the effect shakes by flipping stepX at random; after
                // that both steps ease toward zero by one per tick.
                if (moveCounter < 20 - burstShift) {
                    if (MathUtils.randomBelow(4) == 0) {
                        stepX = -stepX;
                    }
                } else {
                    if (stepX > 0) {
                        stepX--;
                    }
                    if (stepX < 0) {
                        stepX++;
                    }
                    if (stepY < 0) {
                        stepY++;
                    }
                }
                // One burst of 7 to 9 sprites, in coordinates scaled by 100 with speeds of up to
                // about 2 pixels per tick, each living 6 to 8 ticks.
                if (moveCounter == 20 + burstDelay - burstShift) {
                    int count = 7 + MathUtils.randomBelow(3);
                    for (int i = 0; i < count; ++i) {
                        SpriteState spr = new SpriteState();
                        spr.x = posX * 100 + MathUtils.randomSigned(200);
                        spr.y = posY * 100 + MathUtils.randomSigned(200);
                        spr.velocityX = MathUtils.randomSigned(200);
                        spr.velocityY = MathUtils.randomSigned(200);
                        spr.offsetX = 2 + MathUtils.randomBelow(2);
                        spr.animTime = 6 + MathUtils.randomBelow(3);
                        bullets.add(spr);
                    }
                }
                posX += stepX;
                posY += stepY;
                if (moveCounter >= maxSteps && bullets.size() == 0) {
                    onEnter();
                }
                return;
            }
            case 162 -> {
                if (moveCounter == 20) {
                    stepY = 0;
                }
                // Scripted sequence on target, which must be non-null throughout: three effect-10
                // hits at ticks 100, 105 and 110 on target's lifted middle.
                if (moveCounter == 100 || moveCounter == 105 || moveCounter == 110) {
                    WorldScreen.spawnEffect((short) 10, 0, target.posX,
                            target.posY - target.altitude - target.height / 2, turnDirection, target);
                }
                // Between ticks 31 and 119, target.altitude climbs by one every ten ticks, from
                // (31 - 20) / 10 = 1 up to (119 - 20) / 10 = 9.
                if (moveCounter > 30 && moveCounter < 120) {
                    target.altitude = (moveCounter - 20) / 10;
                }
                posY += stepY;
                posX += stepX;
                // At tick 114 the position switches to coordinates scaled by 100 at target's
                // lifted middle, launched 50 per tick in the direction target faces and slightly
                // upward.
                if (moveCounter == 114) {
                    posX = target.posX * 100;
                    posY = (target.posY - target.altitude - target.height / 2) * 100;
                    stepX = 50;
                    if (target.facing == 0) {
                        stepX = -50;
                    }
                    stepY = -15;
                }
                if (moveCounter >= maxSteps) {
                    // When the target is the player, the end also returns control: the hero is
                    // marked started, the chat box is attached, player movement stops and input is
                    // reset.
                    if (target == WorldScreen.player) {
                        Hero.started = true;
                        MainCanvas.uiRoot.selection = 1;
                        MainCanvas.uiRoot.attachChat(MainCanvas.chatBox);
                        MainCanvas.uiRoot.mode = 0;
                        WorldScreen.player.stopMoving();
                        MainCanvas.resetInput();
                    }
                    WorldScreen.clearRain();
                    onEnter();
                }
                return;
            }
            case 164 -> {
                // frameIndex cycles 0, 1, 2.
                ++frameIndex;
                if (frameIndex > 2) {
                    frameIndex = 0;
                }
                boolean allFinished = true;
                for (int i = 0; i < bullets.size(); ++i) {
                    SpriteState spr = (SpriteState) bullets.get(i);
                    // A sprite with ticks 0 is still flying; once maxSteps is reached each one
                    // switches to 1 and plays out until (ticks - 1) / 2 reaches 5, that is at
                    // ticks 11. A sprite with negative ticks counts as finished, so an empty list
                    // ends the effect at once.
                    if (spr.ticks == 0) {
                        allFinished = false;
                        if (moveCounter >= maxSteps) {
                            spr.ticks = 1;
                        } else {
                            spr.x += spr.velocityX;
                            spr.y += spr.velocityY;
                        }
                    } else if (spr.ticks > 0) {
                        ++spr.ticks;
                        if ((spr.ticks - 1) / 2 >= 5) {
                            spr.ticks = -1;
                            bullets.remove(spr);
                            --i;
                        }
                        allFinished = false;
                    }
                }
                if (allFinished) {
                    onEnter();
                }
                return;
            }
            case 165 -> {
                // frameIndex moves on every second global frame and wraps after 3; the effect
                // lasts as long as targetB.actionState stays 5.
                if (MainCanvas.frameCount % 2 == 0) {
                    frameIndex++;
                }
                if (frameIndex > 3) {
                    frameIndex = 0;
                }
                if (targetB.actionState != 5) {
                    onEnter();
                }
                return;
            }
            case 166 -> {
                frameCursor++;
                // Runs for frames.length ticks before ending and rewinding the cursor; frames
                // must be non-null.
                if (frameCursor >= frames.length) {
                    frameCursor = 0;
                    onEnter();
                }
                if (frameCursor < frames.length) {
                    frameIndex = frames[frameCursor];
                }
                return;
            }
            case 175 -> {
                // Same as case 40, but the terrain splash spawns only one effect 63 and one effect
                // 110, both directly below.
                if (target != null) {
                    posX = target.posX;
                    posY = target.posY - target.height - 20;
                    if (moveCounter == 4) {
                        WorldScreen.spawnEffect((short) 38, 0, target.posX, target.posY - target.height / 2,
                                turnDirection, targetB);
                    }
                }
                if (moveCounter == 4 && !MainCanvas.lowGraphics) {
                    int terrain = MainCanvas.friendPanel.terrainAt(posX, posY + 85);
                    if (terrain == 0 || terrain == 2) {
                        WorldScreen.spawnEffect((short) 63, 0, posX, posY + 75, turnDirection, targetB);
                        WorldScreen.spawnEffect((short) 110, 0, posX, posY + 75, turnDirection, targetB);
                    }
                }
                if (moveCounter > maxSteps) {
                    onEnter();
                }
                return;
            }
            default -> {
                // Any other type is a plain timer that lasts maxSteps ticks.
                if (moveCounter >= maxSteps) {
                    onEnter();
                }
                return;
            }
        }
    }
}
