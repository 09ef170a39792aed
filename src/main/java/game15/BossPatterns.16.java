/*
 * Scripts a set of timed attack routines for an actor. Each routine reads the inherited stepCount
 * and, on chosen steps, moves or turns the owner and spawns effects through
 * GameScreen.spawnEffect. Several routines also fill the shared shots list with trail segments or
 * projectiles, advance every entry on each call and remove it when it finishes. A routine hands
 * control back through onStart once stepCount reaches maxAttempts, and most of those that use
 * shots also wait for the list to empty. Some routines move the owner away and later put it back
 * at baseX/homeY.
 */
package game15;

public final class BossPatterns extends Steering {
    /**
     * Next listener entry for drawVolley to fire at; it only ever goes up, so each entry is aimed
     * at no more than once.
     */
    private int spawnIndex;
    /**
     * X coordinate that drawSpiral and drawFinale put the owner back to; paired with homeY.
     */
    private int baseX;
    private int homeY;
    /**
     * Actor whose position aims turns, hit effects and aimed projectiles.
     */
    private Actor target;
    /**
     * Shared live list; drawLaunch casts its entries to TrailSegment and the other routines cast
     * them to Projectile, so it may only hold the type the running routine expects.
     */
    private ObjectList shots;
    /**
     * Anchor for the emitter x in drawVolley and drawRing, which place x 20 units to the side the
     * owner faces.
     */
    private int savedX;

    /**
     * Intro routine: effects on steps 4, 5, 7, 16 and 17, then it waits for maxAttempts and for
     * shots to drain before it ends.
     */
    private void drawWarmup() {
        if (stepCount == 7 && !isTargetGone(1)) {
            GameScreen.spawnEffect((short) 30, 0, owner.x, owner.y - owner.height, 250, direction,
                    targetEntity);
        }

        // Steps 4 and 16 place two kind-16 effects side by side; with direction 0 the second one
        // sits 20 units left of x, otherwise 20 units right.
        if ((stepCount == 4 || stepCount == 16) && !isTargetGone(1)) {
            int offset = 20;
            if (direction == 0) {
                offset = -20;
            }

            if (!isTargetGone(1)) {
                GameScreen.spawnEffect((short) 16, 0, x,
                        owner.y - owner.height / 2 - 10, direction, targetEntity);
                GameScreen.spawnEffect((short) 16, 1, x + offset,
                        owner.y - owner.height / 2 - 10, direction, targetEntity);
            }
        }

        if (!isTargetGone(3) && (stepCount == 5 || stepCount == 17)) {
            // lean becomes 2 only when the owner stands left of the target (owner.x < target.x)
            // and stays 0 otherwise; it is passed as a byte alongside the target's id and type.
            int lean = 0;
            if (owner.x < target.x) {
                lean = 2;
            }

            int offset = 18;
            if (direction == 0) {
                offset = -18;
            }

            GameScreen.spawnEffect((short) 27, 1, owner.x + offset,
                    owner.y - owner.labelOffset - owner.height / 2, target.id, target.type,
                    (byte) lean, targetEntity);
        }

        // Both conditions are needed, so the closing effect at startX/startY and onStart happen
        // only after every queued shot has finished.
        if (stepCount >= maxAttempts && shots.size() == 0) {
            GameScreen.spawnEffect((short) 1, 0, startX, startY, direction, targetEntity);
            onStart();
        }
    }

    /**
     * Three hits on steps 5, 10 and 15; each turns toward the target, hits it at mid-height and
     * adds an effect beside the owner.
     */
    private void drawSummon() {
        int offset;
        if (stepCount == 5) {
            offset = 20;
            if (direction == 0) {
                offset = -20;
            }

            applyTurn(0, target);
            if (!isTargetGone(2)) {
                GameScreen.spawnEffect((short) 10, 0, target.x,
                        target.y - target.height / 2, direction, targetEntity);
                GameScreen.spawnEffect((short) 93, 0, target.x, target.y - target.height / 2, direction,
                        targetEntity);
            }

            if (!isTargetGone(1)) {
                // This y works out to owner.y - height/2 - 5, so with owner.y 200 and height 40
                // the effect is drawn at 175, while the step 10 one below lands at 185.
                GameScreen.spawnEffect((short) 16, 1, x + offset,
                        owner.y - owner.height / 2 - 10 + 5, direction, targetEntity);
            }
        }

        if (stepCount == 10) {
            offset = 30;
            if (direction == 0) {
                offset = -30;
            }

            applyTurn(0, target);
            if (!isTargetGone(2)) {
                GameScreen.spawnEffect((short) 10, 0, target.x,
                        target.y - target.height / 2, direction, targetEntity);
                GameScreen.spawnEffect((short) 93, 0, target.x, target.y - target.height / 2, direction,
                        targetEntity);
            }

            if (!isTargetGone(1)) {
                GameScreen.spawnEffect((short) 16, 2, x + offset,
                        owner.y - owner.height / 2 + 5, direction, targetEntity);
            }
        }
        
        if (stepCount == 15) {
            offset = 20;
            if (direction == 0) {
                offset = -20;
            }

            // The third hit uses turn 1 and effect kind 19, where the first two used turn 0 and
            // kind 10.
            applyTurn(1, target);
            if (!isTargetGone(2)) {
                GameScreen.spawnEffect((short) 19, 0, target.x,
                        target.y - target.height / 2, direction, targetEntity);
                GameScreen.spawnEffect((short) 93, 0, target.x, target.y - target.height / 2, direction,
                        targetEntity);
            }
            if (!isTargetGone(1)) {
                GameScreen.spawnEffect((short) 16, 1, x + offset,
                        owner.y - owner.height / 2 - 10 + 5, direction, targetEntity);
            }
        }
        
        // Nothing in this routine is added to shots, so it ends on the step count alone.
        if (stepCount >= maxAttempts) {
            onStart();
        }
    }

    /**
     * Dash and strike: the owner runs forward for steps 0 to 6 at three times its speed, stops,
     * and hits on step 7.
     */
    private void drawWindup() {
        // Ends early when the target check fails; when the owner is the local player the follow
        // camera is switched off as well.
        if (stepCount >= maxAttempts || isTargetGone(1)) {
            onStart();
            if (owner == GameScreen.localPlayer) {
                GameScreen.setFollowCamera(false);
            }
        }

        // The sign comes from direction: with speed 2 and direction 0, velX is -6, and with any
        // other direction it is 6.
        if (stepCount < 7) {
            if (direction == 0) {
                owner.velX = -owner.speed * 3;
            }
            else {
                owner.velX = owner.speed * 3;
            }
        }
        else {
            owner.velX = 0;
        }

        if (stepCount == 7) {
            applyTurn(1, target);
            int offset = 20;
            if (direction == 0) {
                offset = -20;
            }
            // Hit points are scattered: x gets randomNonZeroSigned(15) added and y is raised by 0
            // up to height/4*3, where integer division runs first, so a height of 42 gives 10*3 =
            // 30 rather than 31.
            GameScreen.spawnEffect((short) 1, 0,
                    target.x + MathUtil.randomNonZeroSigned(15),
                    target.y - MathUtil.randomRange(0, target.height / 4 * 3),
                    direction, targetEntity);
            GameScreen.spawnEffect((short) 93, 0,
                    target.x + MathUtil.randomNonZeroSigned(15),
                    target.y - MathUtil.randomRange(0, target.height / 4 * 3), direction,
                    targetEntity);
            GameScreen.spawnEffect((short) 0, 0, owner.x + offset,
                    owner.y - owner.height / 2 + 2, direction, targetEntity);
        }
    }

    /**
     * Dash like drawWindup but cut at step 6; on steps 1, 3 and 5 it drops a trail segment, and
     * every segment is aged on each call.
     */
    private void drawLaunch() {
        TrailSegment segment;
        if (stepCount < maxAttempts && !isTargetGone(1)) {
            if (stepCount < 6) {
                if (direction == 0) {
                    owner.velX = -owner.speed * 3;
                }
                else {
                    owner.velX = owner.speed * 3;
                }

                if (stepCount % 2 == 1) {
                    // Placed half a step behind the owner: with velX 6 the segment sits 3 units
                    // back of owner.x.
                    segment = new TrailSegment(owner.x - owner.velX / 2, owner.y);
                    shots.add(segment);
                }
            }
            else {
                owner.velX = 0;
            }

            // Each segment carries its own counter; index is stepped back after a removal so the
            // loop looks at this slot again.
            for (int index = 0; index < shots.size(); index++) {
                segment = (TrailSegment) shots.get(index);
                TrailSegment current = segment;
                segment.stepCount++;
                
                // A segment is dropped once its counter reaches 6, because 6/2 = 3.
                if (current.stepCount / 2 >= 3) {
                    shots.remove(current);
                    index--;
                }
            }

            // The single hit lands on step 6, the first step with velX back at 0.
            if (stepCount == 6) {
                applyTurn(2, target);
                int offset = 20;
                if (direction == 0) {
                    offset = -20;
                }

                GameScreen.spawnEffect((short) 8, 0, target.x,
                        target.y - owner.height / 2, direction, targetEntity);
                GameScreen.spawnEffect((short) 0, 0, owner.x + offset,
                        owner.y - owner.height / 2 + 2, direction, targetEntity);
            }
        }
        else {
            onStart();
            if (owner == GameScreen.localPlayer) {
                GameScreen.setFollowCamera(false);
            }
        }
    }

    /**
     * Aimed volley: it fires one projectile per listener entry on a fixed step rhythm and plays an
     * impact effect for each projectile that finishes.
     */
    private void drawVolley() {
        // The emitter follows the owner's facing: x is savedX - 20 when facing is 0 and savedX +
        // 20 otherwise.
        if (!isTargetGone(1)) {
            if (owner.facing == 0) {
                x = savedX - 20;
            }
            else {
                x = savedX + 20;
            }
        }

        Projectile bullet;
        // Fires on steps that are multiples of 3 above 5; with tickCounter 55 or 31 the first shot
        // comes on step 6, and with any other value stepCount >= 10 has to hold, so the first is
        // on step 12.
        if (stepCount > 5 && (tickCounter == 55 || tickCounter == 31 || stepCount >= 10)
                && stepCount % 3 == 0 && stepCount <= maxAttempts) {
            Target entry;
            Actor victim;
            int yOffset;
            // An entry is used up even when it is null or its actor cannot be found, so that step
            // fires nothing.
            if (spawnIndex < listener.size()) {
                entry = (Target) listener.get(spawnIndex);
                spawnIndex++;
                if (entry != null && (victim = Actor.findByType((int) entry.id, entry.type)) != null) {
                    yOffset = victim.height / 2;
                    // For these three tickCounter values the aim point rises from mid-body to 20
                    // above the head: with height 40 that is 60 instead of 20 above victim.y.
                    if (tickCounter == 56 || tickCounter == 191 || tickCounter == 223) {
                        yOffset = victim.height + 20;
                    }

                    (bullet = fitSize(victim.x - x, victim.y - yOffset - y, new Projectile()))
                            .target = victim;
                    shots.add(bullet);
                }
            }
            else if (tickCounter == 223 && !GameState.lowGraphic) {
                // After the list runs out, tickCounter 223 adds untargeted stray shots while
                // lowGraphic is off: dx comes from randomNonZeroSigned(100) and dy from -50 plus
                // randomNonZeroSigned(60).
                bullet = fitSize(
                        MathUtil.randomNonZeroSigned(100),
                        -50 + MathUtil.randomNonZeroSigned(60),
                        new Projectile());
                shots.add(bullet);
            }
        }

        for (int index = 0; index < shots.size(); index++) {
            (bullet = (Projectile) shots.get(index)).step();
            // A projectile finishes once its ticks reach its originY; each finished one gets one
            // impact effect chosen by tickCounter.
            if (bullet.ticks >= bullet.originY) {
                if (tickCounter == 31) {
                    GameScreen.spawnEffect((short) 38, 0, bullet.x, bullet.y, direction,
                            targetEntity);
                }
                else if (tickCounter == 55) {
                    GameScreen.spawnEffect((short) 41, 0, bullet.x, bullet.y, direction,
                            targetEntity);
                }
                else if (tickCounter == 56 || tickCounter == 191 || tickCounter == 191
                        || tickCounter == 223) {
                    maybeSetPitch(5, 5, 10, true);
                    // Variant passed to kind 39: 0 for tickCounter 56, 1 for 191, 2 for 223.
                    int soundIndex = 0;
                    if (tickCounter == 191) {
                        soundIndex = 1;
                    }
                    else if (tickCounter == 223) {
                        soundIndex = 2;
                    }

                    // Targeted shots draw the effect 20 units above the victim's head and bind it
                    // to the victim's id and type; untargeted ones use the projectile's own
                    // position.
                    if (bullet.target == null) {
                        GameScreen.spawnEffect((short) 39, soundIndex, bullet.x,
                                bullet.y, direction, targetEntity);
                    }
                    else {
                        GameScreen.spawnEffect((short) 39, soundIndex, bullet.target.x,
                                bullet.target.y - bullet.target.height - 20, bullet.target.id,
                                bullet.target.type, (byte) 0, targetEntity);
                    }
                }

                // Runs for every finished projectile, whatever branch ran above, before it is
                // removed.
                GameScreen.spawnEffect((short) 93, 1, bullet.x, bullet.y, direction,
                        targetEntity);
                shots.remove(bullet);
                index--;
            }
        }

        // Uses > rather than >=, so this routine lasts one step longer than the ones that test >=
        // maxAttempts.
        if (stepCount > maxAttempts && shots.size() == 0) {
            onStart();
        }
    }

    /**
     * Ring attack: one shot straight up on step 10 plus one shot per step for steps 10 to 19
     * placed around a point above the owner, then a four-effect strike on every listener entry.
     */
    private void drawRing() {
        Projectile bullet;
        if (!isTargetGone(1)) {
            if (owner.facing == 0) {
                x = savedX - 20;
            }
            else {
                x = savedX + 20;
            }
        }

        if (stepCount == 10) {
            // Aimed height + 50 above the emitter (90 for a height of 40); its target stays unset,
            // so it finishes with variant 3.
            bullet = fitSize(0, -(owner.height + 50), new Projectile());
            shots.add(bullet);
        }

        if (stepCount >= 10 && stepCount <= 19) {
            int radius = owner.height + 50;
            // The angle steps in tenths of a turn: 0 at step 10, 36 at step 11, up to 324 at step
            // 19; the factors 100 and 30 make the ring wider than it is tall.
            int sx = 100 * MathUtil.cos((stepCount - 10) * 360 / 10) / 1000;
            int sy = -radius + 30 * MathUtil.sin((stepCount - 10) * 360 / 10) / 1000;
            (bullet = fitSizeInto(sx, sy, new Projectile(), x, y, sx - x, sy - y)).target = owner;
            // Setting target = owner marks ring shots so that they finish with variant 2.
            shots.add(bullet);
        }

        for (int index = 0; index < shots.size(); index++) {
            (bullet = (Projectile) shots.get(index)).step();
            if (bullet.ticks >= bullet.originY) {
                maybeSetPitch(5, 5, 10, true);
                int soundIndex = 2;
                if (bullet.target == null) {
                    soundIndex = 3;
                }

                GameScreen.spawnEffect((short) 39, soundIndex, bullet.x, bullet.y,
                        direction, targetEntity);
                GameScreen.spawnEffect((short) 93, 1, bullet.x, bullet.y, direction,
                        targetEntity);
                shots.remove(bullet);
                index--;
            }
        }

        // The final strike waits until maxAttempts has been passed and every ring shot has
        // finished.
        if (stepCount > maxAttempts && shots.size() == 0) {
            for (int index = 0; index < listener.size(); index++) {
                Target entry;
                Actor victim;
                if ((entry = (Target) listener.get(index)) != null
                        && (victim = Actor.findByType((int) entry.id, entry.type)) != null) {
                    // These effects are bound to each victim, which takes the place of
                    // targetEntity in the last argument.
                    GameScreen.spawnEffect((short) 42, 0, victim.x,
                            victim.y - victim.height / 2, direction, victim);
                    GameScreen.spawnEffect((short) 41, 0, victim.x, victim.y - victim.height / 2,
                            direction, victim);
                    GameScreen.spawnEffect((short) 8, 0, victim.x,
                            victim.y - victim.height / 2, direction, victim);
                    GameScreen.spawnEffect((short) 108, 8, victim.x,
                            victim.y - victim.height / 2, direction, victim);
                }
            }

            onStart();
        }
    }

    /**
     * Repeated hits on steps 5, 10, 15 and so on below maxAttempts; tickCounter decides the turn
     * and the main effect.
     */
    private void drawCharge() {
        if (stepCount >= maxAttempts) {
            onStart();
        }
        else {
            if (stepCount > 4 && stepCount % 5 == 0 && !isTargetGone(2)) {
                // tickCounter 16 gives turn 0 with kind 3, 51 gives turn 1 with kind 1, and any
                // other value gets only the kind-93 effect below.
                if (tickCounter == 16) {
                    applyTurn(0, target);
                    GameScreen.spawnEffect((short) 3, 0,
                            target.x + MathUtil.randomNonZeroSigned(15),
                            target.y - MathUtil.randomRange(0, target.height / 4 * 3),
                            direction, targetEntity);
                }
                else if (tickCounter == 51) {
                    applyTurn(1, target);
                    GameScreen.spawnEffect((short) 1, 0,
                            target.x + MathUtil.randomNonZeroSigned(15),
                            target.y - MathUtil.randomRange(0, target.height / 4 * 3),
                            direction, targetEntity);
                }

                // Each spawn draws fresh random offsets, so the two effects of one hit land at
                // different points.
                GameScreen.spawnEffect((short) 93, 1,
                        target.x + MathUtil.randomNonZeroSigned(15),
                        target.y - MathUtil.randomRange(0, target.height / 4 * 3),
                        direction, targetEntity);
            }
        }
    }

    /**
     * Moves the owner by stepDx/stepDy each step until maxAttempts, then stops it and delivers one
     * hit.
     */
    private void drawApproach() {
        if (stepCount < maxAttempts && !isTargetGone(1)) {
            owner.velX = stepDx;
            owner.velY = stepDy;
            // The tile at the owner's next position is checked first; when isUnitStep holds for
            // it, both velocities are zeroed so the owner stays in place this step.
            if (MovingEntity.isUnitStep(GameState.sessionManager
                    .getTileIndex(owner.x + owner.velX, owner.y + owner.velY))) {
                owner.velX = 0;
                owner.velY = 0;
            }
        }
        else {
            // The stop, the busy reset and the animation reset run only while the target check
            // passes, but onStart below runs in every case.
            if (!isTargetGone(1)) {
                owner.velX = 0;
                owner.velY = 0;
                owner.busy = false;
                if (owner.animation != null) {
                    owner.animation.setCurrentByte((byte) 0);
                }
            }

            int offset = 30;
            if (direction == 0) {
                offset = -30;
            }

            if (!isTargetGone(1)) {
                // tickCounter 29 turns before spawning its kind-26 effect at owner.y - 5; any
                // other value spawns kind 19 at mid-height first and then turns.
                if (tickCounter == 29) {
                    applyTurn(2, target);
                    GameScreen.spawnEffect((short) 26, 0, owner.x + offset, owner.y - 5,
                            direction, targetEntity);
                }
                else {
                    GameScreen.spawnEffect((short) 19, 0, owner.x + offset,
                            owner.y - owner.height / 2, direction, targetEntity);
                    applyTurn(1, target);
                }

                GameScreen.spawnEffect((short) 93, 0, owner.x + offset, owner.y - owner.height / 2,
                        direction, targetEntity);
            }
            onStart();
        }
    }

    /**
     * Sends one projectile from the emitter (x, y) to startX/startY on step 3 and bursts effects
     * there when it arrives.
     */
    private void drawBurst() {
        Projectile bullet;
        // The end check runs before the projectiles are advanced, so onStart comes one call after
        // the last projectile has been removed.
        if (stepCount >= maxAttempts && shots.size() == 0) {
            onStart();
        }

        for (int index = 0; index < shots.size(); index++) {
            (bullet = (Projectile) shots.get(index)).step();
            if (bullet.ticks >= bullet.originY) {
                // Lifetime is used here as a tag; 0 and 1 produce the same pair of effects at
                // startX/startY, and other values produce none.
                if (bullet.lifetime == 0) {
                    GameScreen.spawnEffect((short) 1, 0,
                            startX + MathUtil.randomNonZeroSigned(20),
                            startY + MathUtil.randomNonZeroSigned(20), direction,
                            targetEntity);
                    GameScreen.spawnEffect((short) 35, 0, startX, startY, direction,
                            targetEntity);
                }
                else if (bullet.lifetime == 1) {
                    GameScreen.spawnEffect((short) 1, 0,
                            startX + MathUtil.randomNonZeroSigned(20),
                            startY + MathUtil.randomNonZeroSigned(20), direction,
                            targetEntity);
                    GameScreen.spawnEffect((short) 35, 0, startX, startY, direction,
                            targetEntity);
                }

                shots.remove(bullet);
                index--;
            }
        }

        if (stepCount == 3) {
            (bullet = fitSize(startX - x, startY - y, new Projectile())).lifetime = 1;
            GameScreen.spawnEffect((short) 1, 0, x, y, direction,
                    targetEntity);
            shots.add(bullet);
        }
    }

    /**
     * Hop and fire: on steps 3, 10, 13 and 20 it fires at the target, moves the owner away on step
     * 7 and back on step 17, and marks it busy while it is moved.
     */
    private void drawSpiral() {
        // A failed target check ends the routine at once, even while projectiles are still in
        // flight.
        if (stepCount >= maxAttempts && shots.size() == 0 || isTargetGone(1)) {
            onStart();
        }

        Projectile bullet;
        for (int index = 0; index < shots.size(); index++) {
            (bullet = (Projectile) shots.get(index)).step();
            if (bullet.ticks >= bullet.originY) {
                maybeSetPitch(5, 5, 10, true);
                if (bullet.lifetime == 0) {
                    GameScreen.spawnEffect((short) 1, 0,
                            bullet.minX + MathUtil.randomNonZeroSigned(20),
                            bullet.minY + MathUtil.randomNonZeroSigned(20), direction,
                            targetEntity);
                    GameScreen.spawnEffect((short) 35, 0, bullet.minX, bullet.minY,
                            direction, targetEntity);
                }
                else if (bullet.lifetime == 1) {
                    GameScreen.spawnEffect((short) 1, 0,
                            bullet.minX + MathUtil.randomNonZeroSigned(20),
                            bullet.minY + MathUtil.randomNonZeroSigned(20), direction,
                            targetEntity);
                    GameScreen.spawnEffect((short) 35, 0, bullet.minX, bullet.minY,
                            direction, targetEntity);
                }

                shots.remove(bullet);
                index--;
            }
        }

        // busy is true for steps 5 to 8 and 15 to 18, set on the first of those steps and cleared
        // on steps 9 and 19.
        if (stepCount == 5 || stepCount == 15) {
            owner.busy = true;
        }

        // Moves the owner priority * 10 units left (30 when priority is 3) and shifts y by
        // randomSignedRange(1, 2) * 20, then puts the emitter 6 above mid-height and 30 toward the
        // facing side.
        if (stepCount == 7) {
            owner.x -= priority * 10;
            owner.y += MathUtil.randomSignedRange(1, 2) * 20;
            y = owner.y - owner.height / 2;
            x = owner.x;
            y -= 6;
            if (direction == 0) {
                x -= 30;
            }
            else {
                x += 30;
            }
        }

        if (stepCount == 9 || stepCount == 19) {
            owner.busy = false;
        }

        // Puts the owner back at baseX/homeY and rebuilds the emitter the same way, so shots from
        // step 20 leave from the home position.
        if (stepCount == 17) {
            owner.x = baseX;
            owner.y = homeY;
            y = owner.y - owner.height / 2;
            x = owner.x;
            y -= 6;
            if (direction == 0) {
                x -= 30;
            }
            else {
                x += 30;
            }
        }

        // Shots start 30 units ahead of the owner at mid-height and go to the target's mid-height:
        // with owner.x 100, direction 1 and target.x 180 the start is 130 and dx is 50.
        if ((stepCount == 3 || stepCount == 10 || stepCount == 13 || stepCount == 20 || stepCount == 13)
                && !isTargetGone(3)) {
            int offset = 30;
            if (direction == 0) {
                offset = -30;
            }

            (bullet = fitSizeInto(target.x - (owner.x + offset),
                    target.y - target.height / 2 - (owner.y - owner.height / 2),
                    new Projectile(), owner.x + offset, owner.y - owner.height / 2, target.x,
                    target.y - target.height / 2)).lifetime = 1;
            // The muzzle effect uses the emitter x/y, which is only set on steps 7 and 17, so it
            // can sit apart from the projectile's actual start point.
            GameScreen.spawnEffect((short) 1, 0, x, y, direction,
                    targetEntity);
            shots.add(bullet);
        }
    }

    /**
     * Same hop pattern as drawSpiral but shorter: shots on steps 3, 10 and 13, a move away on step
     * 7 and a return on step 15.
     */
    private void drawFinale() {
        if (stepCount >= maxAttempts && shots.size() == 0 || isTargetGone(1)) {
            onStart();
        }

        Projectile bullet;
        for (int index = 0; index < shots.size(); index++) {
            (bullet = (Projectile) shots.get(index)).step();
            if (bullet.ticks >= bullet.originY) {
                maybeSetPitch(5, 5, 10, true);
                // With tickCounter 192 every finished shot gets kind 25 variant 4 and kind 108
                // variant 7; otherwise it gets kind 1, plus kind 108 variant 5 only for a shot
                // tagged 2.
                if (tickCounter == 192) {
                    GameScreen.spawnEffect((short) 25, 4,
                            bullet.minX + MathUtil.randomNonZeroSigned(20),
                            bullet.minY + MathUtil.randomNonZeroSigned(20),
                            direction, targetEntity);
                    GameScreen.spawnEffect((short) 108, 7, bullet.minX, bullet.minY,
                            direction, targetEntity);
                }
                else {
                    GameScreen.spawnEffect((short) 1, 0,
                            bullet.minX + MathUtil.randomNonZeroSigned(20),
                            bullet.minY + MathUtil.randomNonZeroSigned(20), direction,
                            targetEntity);
                    if (bullet.lifetime == 2) {
                        GameScreen.spawnEffect((short) 108, 5, bullet.minX, bullet.minY,
                                direction, targetEntity);
                    }
                }

                GameScreen.spawnEffect((short) 35, 0, bullet.minX, bullet.minY,
                        direction, targetEntity);
                shots.remove(bullet);
                index--;
            }
        }

        // busy is true for steps 5 to 8 and 14, then cleared on 9 and on 15.
        if (stepCount == 5 || stepCount == 14) {
            owner.busy = true;
        }

        if (stepCount == 7) {
            owner.x -= priority * 10;
            owner.y += MathUtil.randomSignedRange(1, 2) * 20;
            y = owner.y - owner.height / 2;
            x = owner.x;
            y -= 6;
            if (direction == 0) {
                x -= 30;
            }
            else {
                x += 30;
            }
        }

        // The return and the busy reset both fall on step 15, so the owner is back home before the
        // last shot on a later step is fired.
        if (stepCount == 15) {
            owner.x = baseX;
            owner.y = homeY;
            y = owner.y - owner.height / 2;
            x = owner.x;
            y -= 6;
            if (direction == 0) {
                x -= 30;
            }
            else {
                x += 30;
            }
        }

        if (stepCount == 9 || stepCount == 15) {
            owner.busy = false;
        }

        // Aimed exactly as in drawSpiral: from 30 units ahead of the owner at mid-height to the
        // target's mid-height.
        if ((stepCount == 3 || stepCount == 10 || stepCount == 13)
                && !isTargetGone(3)) {
            int offset = 30;
            if (direction == 0) {
                offset = -30;
            }

            (bullet = fitSizeInto(target.x - (owner.x + offset),
                    target.y - target.height / 2 - (owner.y - owner.height / 2), new Projectile(),
                    owner.x + offset, owner.y - owner.height / 2, target.x,
                    target.y - target.height / 2)).lifetime = 1;
            // Only the step 10 shot is tagged 2, which adds its extra effect when it finishes.
            if (stepCount == 10) {
                bullet.lifetime = 2;
            }

            GameScreen.spawnEffect((short) 1, 0, x, y, direction,
                    targetEntity);
            shots.add(bullet);
        }
    }
}
