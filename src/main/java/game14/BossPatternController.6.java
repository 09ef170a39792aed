/*
 * Runs one tick of a timed visual effect whose behaviour is picked by the integer in tickCount:
 * advance() first bumps the step counter, then a single switch either moves the effect, updates
 * its child items, spawns follow-up effects and projectiles, or hands the tick to an updateTypeNN
 * helper. The effect's own position and speed, its target Fighter and the bullets list are shared
 * by every branch, and most branches end by calling onStart() once steps reaches maxSteps, once
 * the child list has emptied, or once a wall-clock duration has passed. Several branches chain
 * work by spawning other effects through GameScene2.spawnEffect and ProjectileSpawner.spawn, so
 * one effect's end often starts the next. advance() is meant to be called once per game tick,
 * because many checks compare steps against exact values.
 */
package game14;

/**
 * Position, speed, scale, steps, maxSteps, facing, caster, previousTarget and the other
 * unqualified fields used below are not declared here, so they come from SteeringAgent; this
 * subclass adds only the child list, the timing fields and the frame sequence.
 */
public final class BossPatternController extends SteeringAgent {
    /**
     * Sub-variant selector that changes details inside many branches (trail on or off, spawned
     * follow-up type, which coordinates grow, how many ring particles, which status icon); it
     * starts at 0 and is only read here.
     */
    private byte arcVariantParam = 0;
    /**
     * Child items owned by the effect; depending on the branch they are cast to Particle or
     * Projectile, so an effect type must only ever hold the kind its branch casts to, or the cast
     * throws ClassCastException. Many branches refuse to end until this list is empty.
     */
    private ItemList bullets = new ItemList();
    /**
     * Read only by type 161, where it moves both the end of the random-flip phase and the burst
     * step earlier by the same amount; with the default 0 the flip phase lasts until step 20.
     */
    private int spawnDelayOffset = 0;
    /**
     * Extra delay, read only by type 161, added to step 20 to pick the tick on which the particle
     * burst is spawned.
     */
    private int burstDelay;
    /**
     * Fighter the effect follows or acts on; most branches test it for null, but types 49, 56 (at
     * its end), 70 (at step 30) and 162 read it directly, so for those types it has to be set
     * before they reach those steps.
     */
    private Fighter target;
    /**
     * Per-step lookup used by type 88, which reads pattern[steps], so its length must exceed the
     * largest step value that type reaches; type 119 uses its length as the lifetime of each shot.
     */
    private int[] pattern;
    /**
     * Start time compared with GameCanvas.now; type 96 compares the raw difference with duration,
     * types 130, 131, 150 and 152 divide the difference by 1000 first, and type 156 divides it by
     * 100, so duration's unit depends on the type.
     */
    private long startTime;
    /**
     * Length of the timed types; its unit follows the divisor the branch applies to the elapsed
     * time, as described for startTime.
     */
    private int duration;
    /**
     * Frame indices that type 166 plays back one per tick through animFrame.
     */
    private int[] frameSequence;
    /**
     * Current position in frameSequence; type 166 increments it before reading, so the entry at
     * index 0 is shown only after a wrap.
     */
    private int frameSequenceIndex;

    // Advances the effect by one tick according to its type.
    public final void advance() {
        // The counter is incremented before the switch, so every comparison below sees this tick's
        // count; a branch that ends on steps >= maxSteps therefore calls onStart on the advance
        // that makes the counter equal maxSteps.
        steps++;
        // The value in tickCount picks the behaviour; several values share a branch through
        // fall-through, and any value without a case uses the default branch, which only waits for
        // maxSteps.
        switch (tickCount) {
            // Large group of types that share plain straight-line movement with an optional stop
            // point, ending purely on the step count.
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
                x += speedX;
                y += speedY;
                // Stop point: when x has moved past targetX and both target coordinates are
                // nonzero, x is pinned to targetX and y then sinks 5 per tick until it reaches
                // targetY + 20; with targetY 100 and y 110 that gives 115, then 120, then no
                // further change because 120 is not below 120. A zero in either target coordinate
                // turns the clamp off, and the test only catches movement in the increasing-x
                // direction.
                if (x > targetX && targetX != 0 && targetY != 0) {
                    x = targetX;
                    if (y < targetY + 20) {
                        y += 5;
                    }
                }
                if (steps >= maxSteps) {
                    onStart();
                    return;
                }
                break;
            case 6:
                // Variant 3 keeps a trail: each trail particle ages by one per tick and is dropped
                // once its age reaches altSprite.frameCount; removeAt(i) is followed by i-- so the
                // element that slides into slot i is still visited this pass.
                if (arcVariantParam == 3) {
                    for (int i = 0; i < bullets.size(); i++) {
                        Particle p = (Particle) bullets.get(i);
                        p.age++;
                        if (p.age >= altSprite.frameCount) {
                            bullets.removeAt(i);
                            i--;
                        }
                    }
                    // A new trail particle is added every third step while the effect is still
                    // running, and none are added in low-graphics mode.
                    if (steps < maxSteps && steps % 3 == 0 && !GameCanvas.lowGraphics) {
                        Particle p = new Particle(x, y);
                        bullets.add(p);
                    }
                }
                // Ballistic flight: scale is added to speedY after each move, acting as gravity;
                // with speedY -6 and scale 2 the vertical moves are -6, -4, -2, 0, 2 and so on.
                x += speedX;
                y += speedY;
                speedY += scale;
                // For variant 3 the effect waits past maxSteps until the trail has emptied so the
                // last trail particles finish; other variants end as soon as maxSteps is reached.
                if (steps >= maxSteps && (arcVariantParam != 3 || bullets.size() == 0)) {
                    if (tickCount == 128) {
                        GameScene2.spawnEffect((short) 92, 0, x / 100, y / 100, facing, previousTarget);
                    }
                    onStart();
                    return;
                }
                break;
            case 7:
                // Each shot is updated, and when its age reaches its lifetime it is removed and a
                // type-1 projectile is spawned at its impact point; i-- keeps the loop from
                // skipping the next shot after the removal.
                for (int i = 0; i < bullets.size(); i++) {
                    Projectile p = (Projectile) bullets.get(i);
                    p.update();
                    if (p.age >= p.lifetime) {
                        bullets.remove(p);
                        ProjectileSpawner.spawn((short) 1, 0, p.impactX, p.impactY, facing, previousTarget);
                        i--;
                    }
                }
                // Four shots are fired, on steps 10, 13, 16 and 19 only.
                if (steps == 10 || steps == 13 || steps == 16 || steps == 19) {
                    // Each shot is aimed 140 pixels horizontally from the effect at the same
                    // height; caster.direction 0 aims toward smaller x, any other value toward
                    // larger x.
                    targetX = x + (caster.direction == 0 ? -140 : 140);
                    targetY = y;
                    updateDirection();
                    int dx = targetX - x;
                    int dy = targetY - y;
                    // The angle of the aim vector chooses the shot's sprite frame through
                    // directionFor, so the drawn projectile faces its flight direction.
                    int angle = TrigMath.angle(dx, dy);
                    Projectile p = launch(dx, dy, new Projectile());
                    p.frame = directionFor(angle);
                    bullets.add(p);
                    // A type-3 projectile is spawned at the effect itself alongside every shot
                    // fired.
                    ProjectileSpawner.spawn((short) 3, 0, x, y, facing, previousTarget);
                }
                // The effect outlives maxSteps until every fired shot has reached its lifetime, so
                // impacts still happen after the firing window.
                if (steps >= maxSteps && bullets.size() == 0) {
                    onStart();
                    return;
                }
                break;
            case 11:
                updateType11();
                return;
            case 13:
                updateType13();
                return;
            case 14:
            case 18:
                // Vertical-only movement for types 14 and 18, ending on the step count.
                y += speedY;
                if (steps >= maxSteps) {
                    onStart();
                    return;
                }
                break;
            case 15:
                // Three spawns at steps 5, 10 and 15, each placed relative to the caster's
                // mid-height and mirrored by facing; with caster.posY 200 and height 40, steps 5
                // and 15 use y = 200 - 20 - 10 + 5 = 175 at 20 pixels out, and step 10 uses y =
                // 185 at 30 pixels out.
                if (steps == 5) {
                    int offset = 20;
                    if (facing == 0) {
                        offset = -20;
                    }
                    ProjectileSpawner.spawn((short) 16, 1, x + offset, caster.posY - caster.height / 2 - 10 + 5,
                            facing, previousTarget);
                }
                if (steps == 10) {
                    int offset = 30;
                    if (facing == 0) {
                        offset = -30;
                    }
                    ProjectileSpawner.spawn((short) 16, 2, x + offset, caster.posY - caster.height / 2 + 5, facing,
                            previousTarget);
                }
                if (steps == 15) {
                    int offset = 20;
                    if (facing == 0) {
                        offset = -20;
                    }
                    ProjectileSpawner.spawn((short) 16, 1, x + offset, caster.posY - caster.height / 2 - 10 + 5,
                            facing, previousTarget);
                }
                if (steps >= maxSteps) {
                    onStart();
                    return;
                }
                break;
            case 16:
            case 72:
                // Horizontal-only movement for types 16 and 72.
                x += speedX;
                if (steps >= maxSteps) {
                    onStart();
                    return;
                }
                break;
            case 17:
                // Type 17 has no movement and lingers six ticks past maxSteps before calling
                // onStart.
                if (steps >= maxSteps + 6) {
                    onStart();
                    return;
                }
                break;
            case 21:
            case 105:
                updateType21();
                return;
            case 22:
                updateType22();
                return;
            case 23:
                updateType23();
                return;
            case 24:
                updateType24();
                return;
            case 25:
                updateType25();
                return;
            case 27:
                updateType27();
                return;
            case 28:
                // Falls by speedY; onStart here is not followed by return, so the puffs and
                // target-following below still run on the final tick.
                y += speedY;
                if (steps >= maxSteps) {
                    onStart();
                }
                // A puff is spawned on steps 3, 9 and 15, the only values below 16 that leave
                // remainder 3 when divided by 6.
                if (steps % 6 == 3 && steps < 16) {
                    GameScene2.spawnEffect((short) 50, 0, x + TrigMath.randomSigned(20), y, facing, previousTarget);
                }
                // While the target exists and its state is not 4, the effect is snapped to the
                // target's mid-height every tick, overriding the fall applied above.
                if (target != null && target.state != 4) {
                    x = target.posX;
                    y = target.posY - target.height / 2;
                    return;
                }
                break;
            case 29:
                updateType29();
                return;
            case 30:
            case 144:
            case 145:
                updateType30();
                return;
            case 31:
                // Type 31 launches upward: a single rider particle (param 1) is created at step 6
                // with lifetime 10, and at step 8 speedY becomes -25 so the effect and the rider
                // shoot upward together.
                y += speedY;
                if (steps == 6) {
                    Particle p = new Particle(x, y);
                    p.vy = 0;
                    p.param = 1;
                    p.frame = 0;
                    p.lifetime = 10;
                    bullets.add(p);
                }
                if (steps == 8) {
                    speedY = -25;
                }
                // Rider particles copy the effect's current speedY each tick so they travel with
                // it; other particles keep their own velocity.
                for (int i = 0; i < bullets.size(); i++) {
                    Particle p = (Particle) bullets.get(i);
                    p.update();
                    if (p.param == 1) {
                        p.vy = speedY;
                    }
                    if (p.age >= p.lifetime) {
                        bullets.remove(p);
                        i--;
                    }
                }
                // Bursts of four rising particles are added on steps 2, 5 and 8, each with a
                // random offset, random sprite variant and random lifetime.
                if (steps < 10 && steps % 3 == 2) {
                    for (int i = 0; i < 4; i++) {
                        Particle p = new Particle(x + TrigMath.randomSigned(20), y - TrigMath.randomBelow(30) + 10);
                        p.vy = -2 - TrigMath.randomBelow(4);
                        p.param = 0;
                        p.frame = TrigMath.randomBelow(sprite.variantCount);
                        p.lifetime = TrigMath.randomRange(12, 20);
                        bullets.add(p);
                    }
                }
                if (steps >= maxSteps && bullets.size() == 0) {
                    onStart();
                    return;
                }
                break;
            case 32:
                // Type 32 mirrors type 31 downward: after step 5 it sits at the target's position,
                // and its particles start above the effect and fall.
                if (target != null && steps > 5) {
                    x = target.posX;
                    y = target.posY;
                }
                // Particles are emitted on steps 1 and 2 and then on every step that leaves
                // remainder 2 when divided by 3, until maxSteps.
                if (steps < maxSteps && (steps % 3 == 2 || steps < 3)) {
                    for (int i = 0; i < 4; i++) {
                        Particle p = new Particle(x + TrigMath.randomSigned(20), y + TrigMath.randomBelow(30) - 72);
                        p.vy = 2 + TrigMath.randomBelow(4);
                        p.param = 0;
                        p.frame = TrigMath.randomBelow(sprite.variantCount);
                        p.lifetime = TrigMath.randomRange(12, 20);
                        bullets.add(p);
                    }
                }
                // At step 5 vertical motion stops, which is also when target-following begins on
                // the next tick.
                if (steps == 5) {
                    speedY = 0;
                }
                y += speedY;
                for (int i = 0; i < bullets.size(); i++) {
                    Particle p = (Particle) bullets.get(i);
                    p.update();
                    if (p.param == 1) {
                        p.vy = speedY;
                    }
                    if (p.age >= p.lifetime) {
                        bullets.remove(p);
                        i--;
                    }
                }
                if (steps >= maxSteps && bullets.size() == 0) {
                    onStart();
                    return;
                }
                break;
            case 33:
                // Every fifth step a type-25 projectile is spawned beside previousTarget at two
                // thirds of its height; (height / 3 << 1) doubles the integer third, so height 60
                // gives 40 and, with hoverOffset 0, y = posY - 40 + 10.
                if (steps % 5 == 0) {
                    int offset = 28;
                    if (facing == 0) {
                        offset = -28;
                    }
                    ProjectileSpawner.spawn((short) 25, 2, previousTarget.posX + offset,
                            previousTarget.posY - previousTarget.hoverOffset - (previousTarget.height / 3 << 1) + 10,
                            facing, previousTarget);
                }
                if (steps >= maxSteps) {
                    onStart();
                    return;
                }
                break;
            case 35:
                // Type 35 does nothing but wait for maxSteps and an empty child list.
                if (steps >= maxSteps && bullets.size() == 0) {
                    onStart();
                    return;
                }
                break;
            case 36:
                // Type 36 keeps moving on the step that equals maxSteps and ends only on the
                // following tick, one later than the >= pattern used elsewhere.
                if (steps <= maxSteps) {
                    x += speedX;
                    y += speedY;
                }
                if (steps > maxSteps) {
                    onStart();
                    return;
                }
                break;
            case 37:
                updateType37();
                return;
            case 38:
            case 138:
                updateType38();
                return;
            case 39:
                // Type 39 hovers 20 pixels above the target's head and, after maxSteps, spawns its
                // follow-up there: effect 40 with the same variant, or effect 175 for variant 3,
                // plus effect 108 with variant 8 at the target's centre.
                if (target != null) {
                    x = target.posX;
                    y = target.posY - target.height - 20;
                }
                if (steps > maxSteps) {
                    onStart();
                    if (target != null) {
                        if (arcVariantParam != 3) {
                            GameScene2.spawnEffect((short) 40, arcVariantParam, target.posX,
                                    target.posY - target.height - 20, target.typeId, target.kindParam,
                                    arcVariantParam, previousTarget);
                        } else {
                            GameScene2.spawnEffect((short) 175, 0, target.posX, target.posY - target.height - 20,
                                    target.typeId, target.kindParam, arcVariantParam, previousTarget);
                        }
                        GameScene2.spawnEffect((short) 108, 8, target.posX, target.posY - target.height / 2,
                                (byte) 0, previousTarget);
                        return;
                    }
                    // Without a target the follow-up is spawned at the effect's own last position,
                    // and no effect 108 is added.
                    if (arcVariantParam != 3) {
                        GameScene2.spawnEffect((short) 40, arcVariantParam, x, y, facing, previousTarget);
                        return;
                    }
                    GameScene2.spawnEffect((short) 175, 0, x, y, facing, previousTarget);
                    return;
                }
                break;
            case 40:
                {
                    // Type 40 follows above the target's head and at step 4 spawns effect 38 at
                    // the target's centre.
                    if (target != null) {
                        x = target.posX;
                        y = target.posY - target.height - 20;
                        if (steps == 4) {
                            GameScene2.spawnEffect((short) 38, 0, target.posX, target.posY - target.height / 2,
                                    facing, previousTarget);
                        }
                    }
                    int tile;
                    // At step 4, unless graphics are reduced, the tile 85 pixels below is checked;
                    // only tile values 0 or 2 let three ground effects appear 75 pixels below, at
                    // x - 10, x and x + 10. The assignment inside the condition runs only when the
                    // earlier tests pass.
                    if (steps == 4 && !GameCanvas.lowGraphics
                            && ((tile = GameCanvas.tileMap.tileAt(x, y + 85)) == 0 || tile == 2)) {
                        GameScene2.spawnEffect((short) 63, 0, x - 10, y + 75, facing, previousTarget);
                        GameScene2.spawnEffect((short) 110, 0, x, y + 75, facing, previousTarget);
                        GameScene2.spawnEffect((short) 63, 0, x + 10, y + 75, facing, previousTarget);
                    }
                    if (steps > maxSteps) {
                        onStart();
                        return;
                    }
                    break;
                }
            case 41:
                // Variant 1 of type 41 jumps above the target's head on its first step and spawns
                // effect 39 there, which in turn spawns effect 40 or 175 when it ends.
                if (arcVariantParam == 1 && steps == 1 && target != null) {
                    x = target.posX;
                    y = target.posY - target.height - 20;
                    GameScene2.spawnEffect((short) 39, 0, target.posX, target.posY - target.height - 20,
                            target.typeId, target.kindParam, (byte) 0, previousTarget);
                }
                if (steps > maxSteps) {
                    onStart();
                    return;
                }
                break;
            case 44:
                // Every fourth step a type-35 projectile is spawned from the caster at two thirds
                // of its height, 25 pixels out in the facing direction.
                if (steps % 4 == 0) {
                    int offset = 25;
                    if (facing == 0) {
                        offset = -25;
                    }
                    ProjectileSpawner.spawn((short) 35, 0, caster.posX + offset,
                            caster.posY - caster.hoverOffset - (caster.height / 3 << 1) + 10, facing, previousTarget);
                }
                if (steps >= maxSteps) {
                    onStart();
                    return;
                }
                break;
            case 47:
                for (int i = 0; i < bullets.size(); i++) {
                    Particle p = (Particle) bullets.get(i);
                    p.update();
                    if (p.age >= p.lifetime) {
                        bullets.remove(p);
                        i--;
                    }
                }
                // Type 47 lives only as long as its particles, ending on the first tick the list
                // is empty, including the first tick if it starts empty.
                if (bullets.size() == 0) {
                    onStart();
                    return;
                }
                break;
            case 48:
            case 50:
            case 120:
                // Particles get gravity by adding 1 to vy after every update; none are removed
                // early, so the list lasts until onStart.
                for (int i = 0; i < bullets.size(); i++) {
                    Particle p = (Particle) bullets.get(i);
                    p.update();
                    p.vy++;
                }
                if (steps >= maxSteps) {
                    onStart();
                    return;
                }
                break;
            case 49:
                x += speedX;
                y += speedY;
                if (steps >= maxSteps) {
                    // At the end, effect 50 is spawned at the target's centre and hit(2, target)
                    // is applied; this type assumes a non-null target.
                    GameScene2.spawnEffect((short) 50, 0, target.posX, target.posY - target.height / 2, facing,
                            previousTarget);
                    hit(2, target);
                    onStart();
                    return;
                }
                break;
            case 51:
                if (steps >= maxSteps) {
                    onStart();
                    return;
                }
                break;
            case 54:
                updateType54();
                return;
            case 55:
                // Type 55 stays pinned to the target's feet until maxSteps.
                if (target != null) {
                    x = target.posX;
                    y = target.posY;
                }
                if (steps >= maxSteps) {
                    onStart();
                    return;
                }
                break;
            case 56:
                // At step 3, unless the target's state is 4, the target and its home point are
                // moved to the effect's position, so it stays there.
                if (steps == 3 && target != null && target.state != 4) {
                    target.posX = x;
                    target.posY = y;
                    target.homeX = x;
                    target.homeY = y;
                }
                // At the end the target's held flag is cleared; the target must still be set on
                // this tick.
                if (steps >= maxSteps) {
                    target.held = false;
                    onStart();
                    return;
                }
                break;
            case 59:
                updateType59();
                return;
            case 60:
            case 107:
                for (int i = 0; i < bullets.size(); i++) {
                    ((Particle) bullets.get(i)).update();
                }
                if (steps >= maxSteps) {
                    onStart();
                    return;
                }
                break;
            case 62:
                // Segments are laid on odd steps up to maxSteps - 20: the first uses frame 0, a
                // segment exactly at maxSteps - 20 uses frame 2, the rest frame 1. With maxSteps
                // 31 the last odd step is 11 and gets frame 2; with maxSteps 30 the odd steps stop
                // at 9, so no frame-2 segment appears.
                if (steps <= maxSteps - 20 && steps % 2 == 1) {
                    Particle p = new Particle(x, y);
                    if (steps == 1) {
                        p.frame = 0;
                    } else if (steps == maxSteps - 20) {
                        p.frame = 2;
                    } else {
                        p.frame = 1;
                    }
                    bullets.add(p);
                }
                x += speedX;
                if (steps >= maxSteps) {
                    onStart();
                    return;
                }
                break;
            case 69:
            case 83:
                // Types 69 and 83 end on elapsed milliseconds, using startMillis and
                // durationMillis rather than startTime and duration; onStart has no return after
                // it, so the particles still move on that tick.
                if (GameCanvas.now - startMillis >= durationMillis) {
                    onStart();
                }
                for (int i = 0; i < bullets.size(); i++) {
                    Particle p = (Particle) bullets.get(i);
                    // Each particle bobs between y 0 and -30, reversing when moving down at or
                    // below 0 or moving up at or above -30; with vy 3 from -30 it reaches 0 after
                    // ten ticks and turns back.
                    if (p.vy > 0 && p.y >= 0 || p.vy < 0 && p.y <= -30) {
                        p.vy = -p.vy;
                    }
                    p.y += p.vy;
                }
                return;
            case 70:
                for (int i = 0; i < bullets.size(); i++) {
                    Particle p = (Particle) bullets.get(i);
                    if (p.vy > 0 && p.y >= 0 || p.vy < 0 && p.y <= -30) {
                        p.vy = -p.vy;
                    }
                    p.y += p.vy;
                }
                // At step 30 the target is moved to targetX and targetY, so this type needs a
                // non-null target by then.
                if (steps == 30) {
                    target.posX = targetX;
                    target.posY = targetY;
                }
                if (steps >= maxSteps) {
                    onStart();
                    return;
                }
                break;
            case 73:
            case 74:
                // Types 73 and 74 grow or shrink a box by scale each tick: the variant picks one
                // of x or targetX and one of y or targetY and the direction each moves; variants
                // outside 0 to 4 leave all four unchanged.
                if (arcVariantParam == 3) {
                    x += scale;
                    targetY += scale;
                } else if (arcVariantParam == 0) {
                    targetX -= scale;
                    y += scale;
                } else if (arcVariantParam == 1) {
                    x -= scale;
                    targetY -= scale;
                } else if (arcVariantParam == 2) {
                    targetX += scale;
                    y -= scale;
                } else if (arcVariantParam == 4) {
                    targetX += scale;
                    y += scale;
                }
                if (steps >= maxSteps) {
                    onStart();
                    return;
                }
                break;
            case 75:
            case 78:
                // Movement starts only after step 10, leaving a ten-tick pause in place.
                if (steps > 10) {
                    x += speedX;
                    y += speedY;
                }
                // Sparks are emitted until maxSteps + 10: none for variant 1, one per tick for
                // variant 0, and a random count from randomRange(1, 4) otherwise.
                if (arcVariantParam != 1 && steps < maxSteps + 10) {
                    int count = TrigMath.randomRange(1, 4);
                    if (arcVariantParam == 0) {
                        count = 1;
                    }
                    for (int n = 0; n < count; n++) {
                        Particle p = new Particle(x + TrigMath.randomSigned(4), y + TrigMath.randomSigned(4));
                        p.frame = TrigMath.randomBelow(3);
                        p.vy = -1 + TrigMath.randomBelow(3);
                        p.vx = TrigMath.randomSigned(2);
                        p.lifetime = 8 + TrigMath.randomBelow(4);
                        bullets.add(p);
                    }
                }
                for (int i = 0; i < bullets.size(); i++) {
                    Particle p = (Particle) bullets.get(i);
                    p.update();
                    p.vy++;
                    if (p.age >= p.lifetime) {
                        bullets.remove(p);
                        i--;
                    }
                }
                // The end is pushed to maxSteps + 10 and also waits for every spark to die,
                // matching the emission window above.
                if (steps >= maxSteps + 10 && bullets.size() == 0) {
                    onStart();
                    return;
                }
                break;
            case 76:
                for (int i = 0; i < bullets.size(); i++) {
                    Particle p = (Particle) bullets.get(i);
                    p.update();
                    if (p.age >= p.lifetime) {
                        bullets.remove(p);
                        i--;
                    }
                }
                if (bullets.size() == 0) {
                    onStart();
                    return;
                }
                break;
            case 79:
                y += speedY;
                if (steps >= maxSteps) {
                    onStart();
                    return;
                }
                break;
            case 84:
                // After a particle's age passes its lifetime it plays an ending: frame 2 at two
                // ticks past, frame 3 at four, removal at six; with lifetime 10 those are ages 12,
                // 14 and 16.
                for (int i = 0; i < bullets.size(); i++) {
                    Particle p = (Particle) bullets.get(i);
                    p.update();
                    if (p.age > p.lifetime) {
                        if (p.age - p.lifetime == 2) {
                            p.frame = 2;
                        }
                        if (p.age - p.lifetime == 4) {
                            p.frame = 3;
                        }
                        if (p.age - p.lifetime == 6) {
                            bullets.remove(p);
                            i--;
                        }
                    }
                }
                if (bullets.size() == 0 && steps >= maxSteps) {
                    onStart();
                    return;
                }
                break;
            case 85:
                updateType85();
                return;
            case 87:
            case 128:
                x += speedX;
                y += speedY;
                speedY += scale;
                if (steps >= maxSteps) {
                    // Ballistic flight like type 6; at the end, type 128 spawns effect 4 when the
                    // variant is above 20 and effect 92 otherwise, at the position divided by 100.
                    new StringBuffer("vo day 1 typesub = ").append(arcVariantParam);
                    if (tickCount == 128) {
                        new StringBuffer("vo day 2 typesub = ").append(arcVariantParam);
                        if (arcVariantParam > 20) {
                            GameScene2.spawnEffect((short) 4, 0, x / 100, y / 100, facing, previousTarget);
                        } else {
                            GameScene2.spawnEffect((short) 92, 0, x / 100, y / 100, facing, previousTarget);
                        }
                    }
                    onStart();
                    return;
                }
                break;
            case 88:
                y += speedY;
                // Falling at speed 3 starts on the first step whose pattern entry is 4, and only
                // while the effect is not already moving.
                if (speedY == 0 && pattern[steps] == 4) {
                    speedY = 3;
                }
                if (steps >= maxSteps) {
                    onStart();
                    return;
                }
                break;
            case 93:
                for (int i = 0; i < bullets.size(); i++) {
                    Particle p = (Particle) bullets.get(i);
                    p.update();
                    p.vy++;
                    if (p.age >= p.lifetime) {
                        bullets.remove(p);
                        i--;
                    }
                }
                // Type 93 ends once at least one step has run and every gravity particle has
                // reached its lifetime.
                if (steps > 0 && bullets.size() == 0) {
                    onStart();
                    return;
                }
                break;
            case 95:
                // Particles rise and are reset to their baseY whenever they get more than 60 above
                // it, looping without end; this branch has no end check and returns directly.
                for (int i = 0; i < bullets.size(); i++) {
                    Particle p = (Particle) bullets.get(i);
                    p.update();
                    if (p.y < p.baseY - 60) {
                        p.y = p.baseY;
                    }
                }
                return;
            case 96:
                // Each projectile flies by its own velocity until its age reaches its lifetime,
                // then stops and sticks to the target's centre.
                for (int i = 0; i < bullets.size(); i++) {
                    Projectile p = (Projectile) bullets.get(i);
                    p.age++;
                    if (p.age < p.lifetime) {
                        p.x += p.vx;
                        p.y += p.vy;
                    } else {
                        if (target != null) {
                            p.vx = 0;
                            p.vy = 0;
                            p.x = target.posX;
                            p.y = target.posY - target.height / 2;
                        }
                        // If the target is gone (null, state 4 or removed), all projectiles are
                        // cleared and onStart is called; after clear() the loop condition fails,
                        // so iteration stops.
                        if (target == null || target.state == 4 || target.isRemoved()) {
                            bullets.clear();
                            onStart();
                        }
                    }
                }
                // Once the raw elapsed time reaches duration, each remaining projectile bursts
                // into three effect-4 spawns at x offsets -20, 0, +20 and y offsets -20, 0, -20 (n
                // % 2 * 20 gives 0, 20, 0), then the list is cleared.
                if (GameCanvas.now - startTime >= duration) {
                    for (int i = 0; i < bullets.size(); i++) {
                        Projectile p = (Projectile) bullets.get(i);
                        for (int n = 0; n < 3; n++) {
                            GameScene2.spawnEffect((short) 4, 0, p.x - 20 + n * 20, p.y - 20 + n % 2 * 20, facing,
                                    previousTarget);
                        }
                    }
                    bullets.clear();
                    onStart();
                    return;
                }
                break;
            case 97:
                x += speedX;
                y += speedY;
                // Type 97 spawns effect 35 at the target's centre exactly on step maxSteps and
                // keeps flying five more ticks before ending.
                if (steps == maxSteps && target != null) {
                    GameScene2.spawnEffect((short) 35, 0, target.posX, target.posY - target.height / 2, facing,
                            previousTarget);
                }
                if (steps >= maxSteps + 5) {
                    onStart();
                    return;
                }
                break;
            case 98:
            case 99:
                // A sparkle is added every third step until five steps before maxSteps; each is
                // dropped once its age reaches 5.
                if (steps % 3 == 0 && steps <= maxSteps - 5) {
                    Particle p = new Particle(x + TrigMath.randomSigned(30), y + TrigMath.randomSigned(10));
                    bullets.add(p);
                }
                // onStart is not followed by return here, so the remaining sparkles are still aged
                // on the final tick.
                if (steps >= maxSteps && bullets.size() == 0) {
                    onStart();
                }
                for (int i = 0; i < bullets.size(); i++) {
                    Particle p = (Particle) bullets.get(i);
                    p.age++;
                    if (p.age >= 5) {
                        bullets.remove(p);
                        i--;
                    }
                }
                return;
            case 101:
            case 104:
                // Two bursts of rising particles, on steps 3 and 6, with a random count from
                // randomRange(4, 7).
                if (steps == 3 || steps == 6) {
                    int count = TrigMath.randomRange(4, 7);
                    for (int n = 0; n < count; n++) {
                        Particle p = new Particle(x + TrigMath.randomSigned(20), y + TrigMath.randomSigned(10));
                        p.lifetime = TrigMath.randomRange(8, 11);
                        p.vy = -TrigMath.randomRange(5, 7);
                        bullets.add(p);
                    }
                }
                for (int i = 0; i < bullets.size(); i++) {
                    Particle p = (Particle) bullets.get(i);
                    p.update();
                    // Removal uses age > lifetime, not >=, so each particle survives one more
                    // update than its lifetime before it is dropped.
                    if (p.age > p.lifetime) {
                        bullets.remove(p);
                        i--;
                    }
                }
                if (bullets.size() == 0 && steps >= maxSteps) {
                    onStart();
                    return;
                }
                break;
            case 102:
                // Type 102 sits 6 pixels right of the target for variant 0 and 6 pixels left for
                // any other, 14 pixels below the target's mid-height.
                if (target != null) {
                    if (arcVariantParam == 0) {
                        x = target.posX + 6;
                    } else {
                        x = target.posX - 6;
                    }
                    y = target.posY - target.height / 2 + 14;
                }
                if (steps >= maxSteps) {
                    onStart();
                    return;
                }
                break;
            case 103:
                // From step 15 on, layer is set to -1 for the rest of the effect.
                if (steps == 15) {
                    layer = -1;
                }
                if (steps >= maxSteps) {
                    onStart();
                    return;
                }
                break;
            case 106:
                // While this effect runs, a target in state 4 is put back to state 2 with action
                // 10 on every tick.
                if (target != null && target.state == 4) {
                    target.state = 2;
                    target.action = 10;
                }
                if (steps >= maxSteps) {
                    onStart();
                    return;
                }
                break;
            case 108:
                for (int i = 0; i < bullets.size(); i++) {
                    Particle p = (Particle) bullets.get(i);
                    // Gravity is applied only on ticks where the particle's age is even, giving a
                    // slower fall than adding 1 every tick.
                    if (p.age % 2 == 0) {
                        p.vy++;
                    }
                    p.update();
                }
                if (steps >= maxSteps) {
                    onStart();
                    return;
                }
                break;
            case 110:
            case 115:
                updateType110();
                return;
            case 111:
                if (target != null) {
                    x = target.posX;
                    y = target.posY;
                }
                // Particles here are created around (0, 0) rather than at x and y, so their
                // coordinates are offsets from the effect; they rise and are removed above -210.
                for (int i = 0; i < bullets.size(); i++) {
                    Particle p = (Particle) bullets.get(i);
                    p.update();
                    if (p.y < -210) {
                        bullets.removeAt(i);
                        i--;
                    }
                }
                // Three new particles are added on every odd step.
                if (steps % 2 == 1) {
                    for (int i = 0; i < 3; i++) {
                        Particle p = new Particle(TrigMath.randomSigned(20), -5 + TrigMath.randomBelow(10));
                        p.vy = -TrigMath.randomRange(12, 20);
                        p.frame = TrigMath.randomBelow(sprite.variantCount);
                        bullets.add(p);
                    }
                }
                if (steps >= maxSteps) {
                    onStart();
                    return;
                }
                break;
            case 112:
                // stage steps from 0 to 3 over the last six steps: stage = 3 - (maxSteps - steps)
                // / 2 with integer division, so for maxSteps 20 steps 15 to 20 give 1, 1, 2, 2, 3,
                // 3, and earlier steps give 0.
                if (steps >= maxSteps - 6) {
                    stage = 3 - (maxSteps - steps) / 2;
                } else {
                    stage = 0;
                }
                if (steps >= maxSteps) {
                    onStart();
                    return;
                }
                break;
            case 113:
                // Type 113 throws out rings on steps 1 to 7: 4 particles by default, 5 with the
                // first one highlighted for variant 1, or 8 with every even one highlighted for
                // variant 2. The angle gap is 360 / count (90, 72 or 45 degrees), each ring gets a
                // random start within one gap, and it turns 5 more degrees per step.
                if (steps == 1) {
                    GameScene2.spawnEffect((short) 63, 3, x, y, facing, previousTarget);
                }
                if (steps < 8) {
                    int count = 4;
                    int highlighted = -1;
                    if (arcVariantParam == 1) {
                        count = 5;
                        highlighted = 0;
                    } else if (arcVariantParam == 2) {
                        count = 8;
                    }
                    int angleStep = 360 / count;
                    int angleOffset = TrigMath.randomBelow(angleStep);
                    for (int n = 0; n < count; n++) {
                        // positions are kept in thousandths of a pixel
                        Particle p = new Particle();
                        // The radius grows with steps, using scale horizontally and scale - 4
                        // vertically, so each ring is an ellipse rather than a circle.
                        p.x = x * 1000
                                + TrigMath.cos(TrigMath.normalizeAngle(angleOffset + angleStep * n) + steps * 5) * steps * scale;
                        p.y = y * 1000
                                + TrigMath.sin(TrigMath.normalizeAngle(angleOffset + angleStep * n) + steps * 5) * steps * (scale - 4);
                        p.param = 0;
                        p.style = 1;
                        if (arcVariantParam == 2) {
                            if (n % 2 == 0) {
                                p.frame = 1;
                            }
                        } else if (highlighted == n) {
                            p.frame = 1;
                        }
                        bullets.add(p);
                    }
                }
                for (int i = 0; i < bullets.size(); i++) {
                    Particle p = (Particle) bullets.get(i);
                    p.age++;
                    // On a particle's first tick a solid tile (anything but 0 or 2) under it marks
                    // it dead; otherwise effect 66 is spawned there, variant 0 for highlighted
                    // particles and 1 for the rest. A further one-in-six chance adds effect 110.
                    if (p.age == 1) {
                        if (p.param == 0) {
                            int tile;
                            if ((tile = GameCanvas.tileMap.tileAt(p.x / 1000, p.y / 1000)) != 0 && tile != 2) {
                                p.dead = true;
                            } else {
                                GameScene2.spawnEffect((short) 66, p.frame == 1 ? 0 : 1, p.x / 1000, p.y / 1000,
                                        facing, previousTarget);
                            }
                        }
                        if (TrigMath.randomBelow(6) == 0) {
                            GameScene2.spawnEffect((short) 110, p.frame == 1 ? 0 : 1, p.x / 1000, p.y / 1000,
                                    facing, previousTarget);
                        }
                    }
                    // A particle leaves once its age divided by 3 reaches the sprite's frame
                    // count, so each sprite frame is shown for three ticks, or at once if it was
                    // marked dead.
                    if (p.age / 3 >= sprite.frameCount || p.dead) {
                        bullets.remove(p);
                        i--;
                    }
                }
                if (steps >= maxSteps && bullets.size() == 0) {
                    onStart();
                    return;
                }
                break;
            case 114:
                x += speedX;
                if (steps >= maxSteps) {
                    onStart();
                    return;
                }
                break;
            case 116:
                for (int i = 0; i < bullets.size(); i++) {
                    Particle p = (Particle) bullets.get(i);
                    p.update();
                    if (p.age >= p.lifetime) {
                        bullets.remove(p);
                        i--;
                    }
                }
                // Two emitters: on steps 1, 6, 11 and so on a longer-lived particle is added half
                // of the time, and on steps 1, 5, 9 and so on a short-lived one always is.
                if (steps % 5 == 1 && steps < maxSteps && TrigMath.randomBelow(2) == 0) {
                    Particle p = new Particle();
                    p.x = x + TrigMath.randomSigned(10);
                    p.y = y + TrigMath.randomBelow(20);
                    p.vx = TrigMath.randomSigned(3);
                    p.vy = -TrigMath.randomRange(3, 7);
                    p.lifetime = TrigMath.randomRange(12, 18);
                    bullets.add(p);
                }
                if (steps % 4 == 1 && steps < maxSteps) {
                    Particle p = new Particle();
                    p.x = x + TrigMath.randomSigned(15);
                    p.y = y + TrigMath.randomBelow(20);
                    p.vx = TrigMath.randomSigned(3);
                    p.vy = -TrigMath.randomRange(3, 7);
                    p.lifetime = TrigMath.randomRange(4, 7);
                    bullets.add(p);
                }
                if (steps >= maxSteps && bullets.size() == 0) {
                    onStart();
                    return;
                }
                break;
            case 117:
                if (steps >= maxSteps) {
                    onStart();
                    return;
                }
                break;
            case 119:
                for (int i = 0; i < bullets.size(); i++) {
                    Particle p = (Particle) bullets.get(i);
                    p.update();
                    if (p.age >= p.lifetime) {
                        bullets.removeAt(i);
                        i--;
                    }
                }
                // Every third step one particle is fired 6 pixels per tick horizontally, toward
                // smaller x when facing is 0, living for pattern.length ticks.
                if (steps % 3 == 0 && steps < maxSteps) {
                    Particle p = new Particle();
                    p.x = x;
                    p.y = y;
                    if (facing == 0) {
                        p.vx = -6;
                    } else {
                        p.vx = 6;
                    }
                    p.lifetime = pattern.length;
                    bullets.add(p);
                }
                if (steps >= maxSteps && bullets.size() == 0) {
                    onStart();
                    return;
                }
                break;
            case 126:
                for (int i = 0; i < bullets.size(); i++) {
                    Projectile p = (Projectile) bullets.get(i);
                    p.update();
                    if (p.age >= p.lifetime) {
                        bullets.removeAt(i);
                        i--;
                    }
                }
                // Type 126 runs a phase sequence, and the branches are checked in the order 2, 1,
                // 0, so a phase change made on one tick is acted on from the next tick. In phase
                // 2, once the launched projectile is done, phase 3 adds a final rising projectile
                // and two type-108 effects on either side.
                if (phase == 2 && bullets.size() == 0) {
                    phase = 3;
                    Projectile p = new Projectile();
                    p.frame = 1;
                    p.lifetime = 8;
                    p.x = x / 100;
                    p.y = y / 100;
                    p.vy = -4;
                    bullets.add(p);
                    GameScene2.spawnEffect((short) 108, 7, x / 100 - 4, y / 100, facing, previousTarget);
                    GameScene2.spawnEffect((short) 108, 7, x / 100 + 4, y / 100, facing, previousTarget);
                }
                // Phase 1 waits eight ticks (stage counts up from 0 to 8), then aims at
                // previousTarget 15 pixels above its feet, launches a projectile toward that point
                // and sets previousTarget.pulled.
                if (phase == 1) {
                    stage++;
                    if (stage == 8) {
                        phase = 2;
                        aimX = previousTarget.posX;
                        aimY = previousTarget.posY - 15;
                        Projectile p = new Projectile();
                        int dx = x / 100 - aimX;
                        int dy = y / 100 - aimY;
                        p.frame = 0;
                        launchTowards(dx, dy, p, aimX, aimY, x / 100, y / 100);
                        bullets.add(p);
                        previousTarget.pulled = true;
                    }
                }
                // Phase 0 rises ballistically until speedY is no longer negative; with speedY -10
                // and scale 2 that takes five ticks. The effect then stops, scale becomes 6,
                // effect 85 is spawned and phase 1 begins with stage 0.
                if (phase == 0) {
                    x += speedX;
                    y += speedY;
                    speedY += scale;
                    if (speedY >= 0) {
                        speedX = 0;
                        speedY = 0;
                        scale = 6;
                        phase = 1;
                        GameScene2.spawnEffect((short) 85, 0, x / 100, y / 100, 500, facing, previousTarget);
                        stage = 0;
                    }
                }
                // The step limit ends the effect whatever phase it has reached.
                if (steps >= maxSteps) {
                    onStart();
                    return;
                }
                break;
            case 127:
                // For the first three steps previousTarget is forced to action 33 and made to face
                // the same way as the effect.
                if (steps < 4) {
                    previousTarget.action = 33;
                    previousTarget.facing = facing;
                }
                x += speedX;
                y += speedY;
                if (steps >= maxSteps) {
                    // The end result depends on the variant: 20 or more spawns effect 128;
                    // otherwise a last digit above 3 other than 7 sets the target's status icon
                    // (statusHigh for 10 to 19, statusLow below 10); anything else spawns effect
                    // 128 for 10 to 19 or 126 below 10. For example 14 sets statusHigh, 17 spawns
                    // 128, 5 sets statusLow and 2 spawns 126.
                    if (arcVariantParam >= 20) {
                        new StringBuffer("vo day 02 typesub = ").append(arcVariantParam);
                        GameScene2.spawnEffect((short) 128, arcVariantParam, x, y, (byte) 0, target);
                    } else if (arcVariantParam % 10 > 3 && arcVariantParam % 10 != 7) {
                        if (target != null) {
                            if (arcVariantParam >= 10) {
                                target.statusIcon = Images.statusHigh;
                            } else {
                                target.statusIcon = Images.statusLow;
                            }
                        }
                    } else {
                        new StringBuffer("vo day 00 typesub = ").append(arcVariantParam);
                        if (arcVariantParam >= 10) {
                            new StringBuffer("vo day 01 typesub = ").append(arcVariantParam);
                            GameScene2.spawnEffect((short) 128, arcVariantParam, x, y, (byte) 0, target);
                        } else {
                            new StringBuffer("vo day 02 typesub = ").append(arcVariantParam);
                            GameScene2.spawnEffect((short) 126, arcVariantParam, x, y, (byte) 0, target);
                        }
                    }
                    onStart();
                    return;
                }
                break;
            case 130:
                // Bubbles are offsets from the effect, rise 4 per tick and are removed at y -60 or
                // above it; every tenth step adds five more.
                for (int i = 0; i < bullets.size(); i++) {
                    Particle p = (Particle) bullets.get(i);
                    p.x += p.vx;
                    p.y += p.vy;
                    if (p.y <= -60) {
                        bullets.removeAt(i);
                        i--;
                    }
                }
                if (steps % 10 == 0) {
                    for (int i = 0; i < 5; i++) {
                        Particle p = new Particle();
                        p.x = TrigMath.randomSigned(15);
                        p.y = 10 - TrigMath.randomBelow(40);
                        p.param = 1 + TrigMath.randomBelow(3);
                        p.vy = -4;
                        p.frame = TrigMath.randomBelow(12);
                        bullets.add(p);
                    }
                }
                // Types 130, 131 and 152 run while the elapsed whole seconds are below duration
                // and a target exists; the break keeps them alive, and falling through ends them.
                if ((GameCanvas.now - startTime) / 1000L < duration && target != null) {
                    break;
                }
                onStart();
                return;
            case 131:
            case 152:
                if ((GameCanvas.now - startTime) / 1000L < duration && target != null) {
                    break;
                }
                onStart();
                return;
            case 132:
                x += speedX;
                // Variant 1 slows speedX by 2 each tick while it is at most 20, but for facing 2
                // the following +2 cancels that, so only other facings decelerate.
                if (arcVariantParam == 1 && speedX <= 20) {
                    speedX -= 2;
                    if (facing == 2) {
                        speedX += 2;
                    }
                }
                if (steps >= maxSteps) {
                    onStart();
                    return;
                }
                break;
            case 135:
                x += speedX;
                // Speed halves every tick with integer division, so starting from 16 the moves are
                // 16, 8, 4, 2, 1, then 0.
                speedX /= 2;
                if (steps >= maxSteps) {
                    onStart();
                    return;
                }
                break;
            case 137:
                // Particles are carried along by the effect's own speedX and dropped when their
                // age reaches their lifetime.
                for (int i = 0; i < bullets.size(); i++) {
                    Particle p = (Particle) bullets.get(i);
                    p.x += speedX;
                    p.age++;
                    if (p.age >= p.lifetime) {
                        bullets.removeAt(i);
                        i--;
                    }
                }
                if (steps >= maxSteps) {
                    onStart();
                    return;
                }
                break;
            case 140:
            case 167:
                for (int i = 0; i < bullets.size(); i++) {
                    Particle p = (Particle) bullets.get(i);
                    // Each particle independently has a one-in-three chance per tick of jumping to
                    // a random spot close to the effect, giving a jitter.
                    if (TrigMath.randomBelow(3) == 0) {
                        p.x = x + TrigMath.randomSigned(3);
                        p.y = y + TrigMath.randomSigned(3);
                    }
                }
                if (steps >= maxSteps) {
                    onStart();
                    return;
                }
                break;
            case 143:
                y += speedY;
                // Upward speed decays by 1 per tick until it reaches 0; from -4 the moves are -4,
                // -3, -2, -1, then none.
                if (speedY < 0) {
                    speedY++;
                }
                if (steps >= maxSteps) {
                    onStart();
                    return;
                }
                break;
            case 146:
                for (int i = 0; i < bullets.size(); i++) {
                    ((Particle) bullets.get(i)).update();
                }
                if (steps >= maxSteps) {
                    onStart();
                    return;
                }
                break;
            case 147:
                updateType147();
                return;
            case 150:
                // Type 150 rides on top of the target's head and is timed in whole seconds like
                // type 130.
                if (target != null) {
                    x = target.posX;
                    y = target.posY - target.height;
                }
                if ((GameCanvas.now - startTime) / 1000L < duration && target != null) {
                    break;
                }
                onStart();
                return;
            case 153:
                // Type 153 is scripted by step: stage 1 at step 20, stage 2 at 40, a slow rise
                // from step 50 and a faster one from step 60.
                if (steps == 20) {
                    stage = 1;
                } else if (steps == 40) {
                    stage = 2;
                } else if (steps == 50) {
                    speedY = -1;
                } else if (steps == 60) {
                    speedY = -2;
                }
                // Horizontal twitching is random each tick: a one-in-six chance from step 50 on
                // and one-in-ten before, with speed 0 otherwise.
                if (steps >= 50) {
                    if (TrigMath.randomBelow(6) == 0) {
                        speedX = TrigMath.randomOffset(1, 2);
                    } else {
                        speedX = 0;
                    }
                } else if (TrigMath.randomBelow(10) == 0) {
                    speedX = TrigMath.randomOffset(1, 2);
                } else {
                    speedX = 0;
                }
                for (int i = 0; i < bullets.size(); i++) {
                    Particle p = (Particle) bullets.get(i);
                    p.update();
                    // wrap particles horizontally around the visible screen
                    if (p.x < World.camera.x) {
                        p.x += Screen.width;
                    } else if (p.x > World.camera.x + Screen.width) {
                        p.x -= Screen.width;
                    }
                    if (p.age >= p.lifetime) {
                        bullets.removeAt(i);
                        i--;
                    }
                }
                // From step 140 to 180 rain falls across the screen: one candidate per 10-pixel
                // column (Screen.width / 10 - 1 columns, 23 for a width of 240), each appearing
                // with a one-in-four chance, falling 5 per tick with a lifetime near Screen.height
                // / 5 so it crosses roughly one screen.
                if (steps >= 140 && steps <= 180) {
                    for (int i = 0; i < Screen.width / 10 - 1; i++) {
                        if (TrigMath.randomBelow(4) == 0) {
                            Particle p = new Particle(World.camera.x + 5 + i * 10 + TrigMath.randomBelow(3), y);
                            p.vy = 5;
                            p.vx = TrigMath.randomSigned(2);
                            p.lifetime = Screen.height / 5 + TrigMath.randomSigned(10);
                            p.frame = TrigMath.randomBelow(9);
                            bullets.add(p);
                        }
                    }
                }
                x += speedX;
                y += speedY;
                if (steps >= maxSteps && bullets.size() == 0) {
                    onStart();
                    return;
                }
                break;
            case 154:
            case 155:
                for (int i = 0; i < bullets.size(); i++) {
                    Particle p = (Particle) bullets.get(i);
                    // Each particle is placed on a circle around the effect at angle param and
                    // radius scale / 1000 in the units TrigMath returns, its angle advances 30
                    // degrees per tick, and scale shrinks by 2 so the ring spirals inward.
                    p.x = TrigMath.cos(TrigMath.normalizeAngle(p.param)) * scale / 1000 + x;
                    p.y = TrigMath.sin(TrigMath.normalizeAngle(p.param)) * scale / 1000 + y;
                    p.param += 30;
                }
                scale -= 2;
                if (steps >= maxSteps) {
                    onStart();
                    return;
                }
                break;
            case 156:
                // Type 156 is timed in tenths of a second (elapsed / 100) and also ends when the
                // target is gone; onStart has no return here, so the rest of the tick still runs.
                if ((GameCanvas.now - startTime) / 100L >= duration || target == null) {
                    onStart();
                }
                if (target != null) {
                    x = target.posX;
                    y = target.posY - target.height;
                }
                // aimY drifts by speedY, which decays toward 0 by 1 per tick while it is negative.
                aimY += speedY;
                if (speedY < 0) {
                    speedY++;
                    return;
                }
                break;
            case 157:
                x += speedX;
                if (steps >= maxSteps) {
                    onStart();
                    return;
                }
                break;
            case 158:
                // Trail effects of type 108 are spawned behind the effect every third step and on
                // every step from 30 on, with a second one on the other side from step 30.
                if (steps % 3 == 0 || steps >= 30) {
                    GameScene2.spawnEffect((short) 108, (byte) TrigMath.randomRange(7, 9), x - direction * 5, y + 5,
                            (byte) 0, previousTarget);
                }
                if (steps >= 30) {
                    GameScene2.spawnEffect((short) 108, (byte) TrigMath.randomRange(7, 9), x + direction * 5, y - 5,
                            (byte) 0, previousTarget);
                }
                // For steps 30 to 36 the effect speeds up by 3 upward and by direction sideways
                // each tick, seven ticks in all.
                if (steps >= 30 && steps <= 36) {
                    speedY -= 3;
                    speedX -= direction;
                }
                for (int i = 0; i < bullets.size(); i++) {
                    Particle p = (Particle) bullets.get(i);
                    p.update();
                    if (p.x < World.camera.x) {
                        p.x += Screen.width;
                    } else if (p.x > World.camera.x + Screen.width) {
                        p.x -= Screen.width;
                    }
                    if (p.age >= p.lifetime) {
                        bullets.removeAt(i);
                        i--;
                    }
                }
                if (steps == 50) {
                    layer = 0;
                }
                // From step 40 to 48, unless graphics are reduced, five type-120 effects are
                // spawned across the top of the screen: x = camera.x + 20 + k * (Screen.width /
                // 5), for a width of 240 at 20, 68, 116, 164 and 212, measured from the right edge
                // when facing is 2.
                if (steps >= 40 && steps <= 48 && steps % 2 == 0 && !GameCanvas.lowGraphics) {
                    int spawnX = World.camera.x + 20 + (steps - 40) / 2 * (Screen.width / 5);
                    if (facing == 2) {
                        spawnX = World.camera.x + Screen.width - 20 - (steps - 40) / 2 * (Screen.width / 5);
                    }
                    GameScene2.spawnEffect((short) 120, 0, spawnX, World.camera.y + 50, facing, previousTarget);
                }
                // Steps 50, 52 and 54 add three more type-120 effects lower, spaced by
                // Screen.width / 3, for a width of 240 at 40, 120 and 200.
                if (steps >= 50 && steps <= 54 && steps % 2 == 0) {
                    int spawnX = World.camera.x + 40 + (steps - 50) / 2 * (Screen.width / 3);
                    if (facing == 2) {
                        spawnX = World.camera.x + Screen.width - 20 - (steps - 50) / 2 * (Screen.width / 3);
                    }
                    GameScene2.spawnEffect((short) 120, 0, spawnX, World.camera.y + 30, facing, previousTarget);
                }
                // From step 40 to 90 rain falls from just above the camera's top edge, using the
                // same column scheme as type 153.
                if (steps >= 40 && steps <= 90) {
                    for (int i = 0; i < Screen.width / 10 - 1; i++) {
                        if (TrigMath.randomBelow(4) == 0) {
                            Particle p = new Particle(World.camera.x + 5 + i * 10 + TrigMath.randomBelow(3),
                                    World.camera.y - 10);
                            p.vy = 5;
                            p.vx = TrigMath.randomSigned(2);
                            p.lifetime = Screen.height / 5 + TrigMath.randomSigned(10);
                            p.frame = TrigMath.randomBelow(9);
                            bullets.add(p);
                        }
                    }
                }
                x += speedX;
                y += speedY;
                if (steps >= maxSteps && bullets.size() == 0) {
                    onStart();
                    return;
                }
                break;
            case 160:
                for (int i = 0; i < bullets.size(); i++) {
                    Particle p = (Particle) bullets.get(i);
                    p.x += p.vx;
                    p.y += p.vy;
                    // vy is set after the particle has moved, so the downward phase for steps 6 to
                    // 12 shows in the position one tick later.
                    if (steps >= 6 && steps <= 12) {
                        p.vy = 1;
                    } else {
                        p.vy = -1;
                    }
                    // After step 10 the interior particles flicker between frames 2 and 3 while
                    // the first and last in the list are marked dead.
                    if (steps > 10) {
                        if (i != 0 && i != bullets.size() - 1) {
                            p.frame = 2 + TrigMath.randomBelow(2);
                        } else {
                            p.dead = true;
                        }
                    } else if (steps > 14 && i == 1) {
                        p.dead = true;
                    }
                }
                if (steps >= maxSteps) {
                    onStart();
                    return;
                }
                break;
            case 161:
                for (int i = 0; i < bullets.size(); i++) {
                    Particle p = (Particle) bullets.get(i);
                    p.update();
                    if (p.age >= p.lifetime) {
                        bullets.removeAt(i);
                        i--;
                    }
                }
                // Until step 20 - spawnDelayOffset the horizontal direction flips at random with a
                // one-in-four chance per tick; after that both speeds decay by 1 per tick toward
                // zero, vertical only while it is negative.
                if (steps < 20 - spawnDelayOffset) {
                    if (TrigMath.randomBelow(4) == 0) {
                        speedX = -speedX;
                    }
                } else {
                    if (speedX > 0) {
                        speedX--;
                    }
                    if (speedX < 0) {
                        speedX++;
                    }
                    if (speedY < 0) {
                        speedY++;
                    }
                }
                // The burst comes at step 20 + burstDelay - spawnDelayOffset, for example step 25
                // with burstDelay 5 and offset 0; its particles use the position multiplied by
                // 100, so their coordinates and velocities are in hundredths.
                if (steps == 20 + burstDelay - spawnDelayOffset) {
                    int count = 7 + TrigMath.randomBelow(3);
                    for (int n = 0; n < count; n++) {
                        Particle p = new Particle();
                        p.x = x * 100 + TrigMath.randomSigned(200);
                        p.y = y * 100 + TrigMath.randomSigned(200);
                        p.vx = TrigMath.randomSigned(200);
                        p.vy = TrigMath.randomSigned(200);
                        p.frame = 2 + TrigMath.randomBelow(2);
                        p.lifetime = 6 + TrigMath.randomBelow(3);
                        bullets.add(p);
                    }
                }
                x += speedX;
                y += speedY;
                if (steps >= maxSteps && bullets.size() == 0) {
                    onStart();
                    return;
                }
                break;
            case 162:
                // Type 162 drives the target: vertical motion stops at step 20, effect 10 hits the
                // target at steps 100, 105 and 110, and between steps 31 and 119 the target is
                // lifted by (steps - 20) / 10, from 1 up to 9.
                if (steps == 20) {
                    speedY = 0;
                }
                if (steps == 100 || steps == 105 || steps == 110) {
                    GameScene2.spawnEffect((short) 10, 0, target.posX,
                            target.posY - target.hoverOffset - target.height / 2, facing, target);
                }
                if (steps > 30 && steps < 120) {
                    target.hoverOffset = (steps - 20) / 10;
                }
                y += speedY;
                x += speedX;
                // At step 114 the effect jumps to the target's lifted centre in hundredths and is
                // thrown 50 per tick sideways, away from the target's facing (toward smaller x
                // when the target's facing is 0), and 15 per tick upward.
                if (steps == 114) {
                    x = target.posX * 100;
                    y = (target.posY - target.hoverOffset - target.height / 2) * 100;
                    speedX = 50;
                    if (target.facing == 0) {
                        speedX = -50;
                    }
                    speedY = -15;
                }
                // When the target is the player, the stage is marked over, the menu is reset to
                // mode 1 with its first item selected, the player is reset and control returns to
                // the menu; in every case all effects are cleared before onStart.
                if (steps >= maxSteps) {
                    if (target == GameScene2.player) {
                        GameFlags.stageOver = true;
                        GameCanvas.menu.mode = 1;
                        GameCanvas.menu.setItems(GameCanvas.menuItems);
                        GameCanvas.menu.selection = 0;
                        GameScene2.player.reset();
                        GameCanvas.returnToMenu();
                    }
                    GameScene2.clearEffects();
                    onStart();
                    return;
                }
                break;
            case 163:
                if (steps >= maxSteps) {
                    onStart();
                    return;
                }
                break;
            case 164:
                {
                    // animFrame cycles 0, 1, 2.
                    animFrame++;
                    if (animFrame > 2) {
                        animFrame = 0;
                    }
                    // allDone stays 1 only if no particle is still moving (age 0) or exploding
                    // (age above 0), which also holds for an empty list.
                    int allDone = 1;
                    for (int i = 0; i < bullets.size(); i++) {
                        Particle p = (Particle) bullets.get(i);
                        if (p.age == 0) {
                            allDone = 0;
                            // Moving particles (age 0) are switched to their explosion when
                            // maxSteps is reached; exploding ones count up and are removed once
                            // (age - 1) / 2 reaches 5, that is at age 11, ten ticks after the
                            // switch.
                            if (steps >= maxSteps) {
                                p.age = 1;
                            } else {
                                p.x += p.vx;
                                p.y += p.vy;
                            }
                        } else if (p.age > 0) {
                            p.age++;
                            if ((p.age - 1) / 2 >= 5) {
                                p.age = -1;
                                bullets.remove(p);
                                i--;
                            }
                            allDone = 0;
                        }
                    }
                    if (allDone != 0) {
                        onStart();
                        return;
                    }
                    break;
                }
            case 165:
                // animFrame advances on every other global frame and cycles 0 to 3; the effect
                // lasts only while previousTarget.stance stays 5.
                if (GameCanvas.frameCounter % 2 == 0) {
                    animFrame++;
                }
                if (animFrame > 3) {
                    animFrame = 0;
                }
                if (previousTarget.stance != 5) {
                    onStart();
                    return;
                }
                break;
            case 166:
                // Plays frameSequence one entry per tick. Once the index reaches the array length
                // it goes back to 0 and onStart() is called.
                frameSequenceIndex++;
                if (frameSequenceIndex >= frameSequence.length) {
                    frameSequenceIndex = 0;
                    onStart();
                }
                // After a wrap the index is 0, so entry 0 is shown on the same tick onStart runs;
                // an empty array skips the assignment.
                if (frameSequenceIndex < frameSequence.length) {
                    animFrame = frameSequence[frameSequenceIndex];
                    return;
                }
                break;
            case 168:
                for (int i = 0; i < bullets.size(); i++) {
                    Particle p = (Particle) bullets.get(i);
                    p.update();
                    // Particles fall under gravity, vy growing by 1 each tick, and are not removed
                    // before the end.
                    p.vy++;
                }
                if (steps >= maxSteps) {
                    onStart();
                    return;
                }
                break;
            case 175:
                {
                    // Type 175 behaves like type 40 but at step 4 adds only two ground effects,
                    // both directly under the effect, 75 pixels below.
                    if (target != null) {
                        x = target.posX;
                        y = target.posY - target.height - 20;
                        if (steps == 4) {
                            GameScene2.spawnEffect((short) 38, 0, target.posX, target.posY - target.height / 2,
                                    facing, previousTarget);
                        }
                    }
                    int tile;
                    if (steps == 4 && !GameCanvas.lowGraphics
                            && ((tile = GameCanvas.tileMap.tileAt(x, y + 85)) == 0 || tile == 2)) {
                        GameScene2.spawnEffect((short) 63, 0, x, y + 75, facing, previousTarget);
                        GameScene2.spawnEffect((short) 110, 0, x, y + 75, facing, previousTarget);
                    }
                    if (steps > maxSteps) {
                        onStart();
                        return;
                    }
                    break;
                }
            case 177:
                y += speedY;
                if (steps >= maxSteps) {
                    onStart();
                    return;
                }
                break;
            default:
                // Any type without its own case only counts steps and ends at maxSteps.
                if (steps >= maxSteps) {
                    onStart();
                }
                break;
        }
    }
}
