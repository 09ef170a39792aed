/*
 * Runs the per-tick logic of scripted attack moves, one private update method per move. Each
 * method reads the inherited steps counter, which none of them advance, and does its work when
 * steps reaches fixed values. They share two lists: projectiles are stepped until they arrive, and
 * particles are short-lived trail sprites that are advanced and culled. Actors are reached through
 * target, target2 and the effect list, and each actor is checked with isActorGone before use.
 * Every move ends by calling onStart() once steps reaches maxSteps, and most moves also wait for
 * both lists to empty.
 */
package game14;

/**
 * Fields used below but not declared here, such as x, y, steps, maxSteps, tickCount, target,
 * effect, minY, maxX, active and facing, are inherited and shared across all the update methods.
 */
public final class ActorScript extends SteeringAgent {

    // Second actor taking part in the current script step
    private Character target2;
    /**
     * In-flight shots, advanced once per tick. Most methods store Particle objects here, but
     * updateDiveAttack stores MovingSprite objects, so the cast each method uses must match what
     * it added.
     */
    private ObjectList projectiles;
    /**
     * Trail and ambient MovingSprite objects. Each method culls them by its own rule on
     * frameCount.
     */
    private ObjectList particles;

    /**
     * Launches one shot from 75 px ahead of the actor on the active side toward target2 at step
     * 18, with rising sparks around the actor before that. The move finishes once steps reaches
     * maxSteps and the spark list has drained.
     */
    private void updateBulletsPhaseA() {
        int i2;
        MovingSprite vfx;
        Particle cbt;
        // Each loop removes by object and then decrements i, so the element that shifts into slot
        // i is still visited on this pass.
        for (int i = 0; i < particles.size(); i++) {
            vfx = (MovingSprite) particles.get(i);
            vfx.advanceFrame();
            // Integer halving means a spark lives 10 frames: frameCount 9 gives 4 and stays, while
            // frameCount 10 gives 5 and is removed.
            i2 = vfx.frameCount / 2;
            if (i2 >= 5) {
                particles.remove(vfx);
                i--;
            }
        }
        for (int i = 0; i < projectiles.size(); i++) {
            cbt = (Particle) projectiles.get(i);
            cbt.step();
            // Every live shot drops one spark per tick at its current position, and the spark gets
            // a random upward velocity.
            vfx = new MovingSprite(cbt.positionX, cbt.positionY);
            vfx.velocityX = TrigMath.randomNonZero(3);
            vfx.velocityY = -TrigMath.randomRange(3, 7);
            particles.add(vfx);
            // Arrival is detected by exact equality of ticks with originY, so the shot is handled
            // on that one tick only.
            if (cbt.ticks == cbt.originY) {
                // target2 is touched only if actor slot 2 is still present.
                if (!isActorGone(2)) {
                    setMovementMode(1, target2);
                }
                // The extra impact sprites are added only when tickCount is 231.
                if (tickCount == 215 + 16) {
                    // If actor 3 is present and target is within 60 px of target2, two sprites are
                    // placed symmetrically 30 px either side of the impact point. Otherwise two
                    // sprites trail behind the shot.
                    if (!isActorGone(3) && Character.distance(target.posX, target.posY, target2.posX, target2.posY) < 60) {
                        GameScene2.spawnSprite((short) 142, 1, cbt.positionX - 30, cbt.positionY + 8, facing, previousTarget);
                        GameScene2.spawnSprite((short) 142, 1, cbt.positionX + 30, cbt.positionY + 8, facing, previousTarget);
                    } else {
                        // i3 is the sign of the shot's vertical velocity: -1 moving up, 0 level, 1
                        // moving down. It tilts the trailing sprites along the flight line.
                        int i3 = 1;
                        if (cbt.velocityY < 0) {
                            i3 = -1;
                        }
                        if (cbt.velocityY == 0) {
                            i3 = 0;
                        }
                        // Example: with active = 1 and velocityY = 5, i3 is 1. The sprites land at
                        // (px - 40, py - 7) and (px - 20, py + 1), which places them behind the
                        // shot and above it.
                        GameScene2.spawnSprite((short) 142, 0, cbt.positionX - 40 * active, cbt.positionY + 8 - i3 * 15, facing, previousTarget);
                        GameScene2.spawnSprite((short) 142, 1, cbt.positionX - 20 * active, cbt.positionY + 8 - i3 * 7, facing, previousTarget);
                    }
                }
                // This impact sprite and the timed value are applied on every arrival, whatever
                // tickCount is.
                GameScene2.spawnSprite((short) 88, 0, cbt.positionX, cbt.positionY + 8, facing, previousTarget);
                setTimedRandomValue(2, 6, 12, true);
                projectiles.remove(cbt);
                i--;
            }
        }
        // Through step 15, each tick has a chance of one ambient spark near the actor. The spark
        // is made when randomBelow(4) returns 0.
        if (steps <= 15 && TrigMath.randomBelow(4) == 0) {
            vfx = new MovingSprite();
            vfx.posX = x + TrigMath.randomNonZero(15);
            vfx.posY = y - TrigMath.randomBelow(20);
            vfx.velocityX = TrigMath.randomNonZero(3);
            vfx.velocityY = -TrigMath.randomRange(3, 7);
            particles.add(vfx);
        }
        // minY and maxX hold the aim point's x and y here. If actor 2 is gone, the point stored
        // earlier is reused.
        if (steps == 18) {
            if (!isActorGone(2)) {
                minY = target2.posX;
                maxX = target2.posY;
            }
            cbt = new Particle();
            // The start point is x + active * 75, and the first two arguments are the deltas from
            // that start to the aim point. The Particle returned is the one kept.
            cbt = computeScaledSizeTo(minY - (x + active * 75), maxX - y, cbt, x + active * 75, y, minY, maxX);
            projectiles.add(cbt);
            setTimedRandomValue(2, 6, 12, true);
            GameScene2.spawnSprite((short) 110, 2, cbt.positionX, cbt.positionY, facing, previousTarget);
            GameScene2.spawnSprite((short) 110, 2, cbt.positionX, cbt.positionY, facing, previousTarget);
        }
        // Only the spark list is checked before finishing, not projectiles.
        if (steps >= maxSteps && particles.size() == 0) {
            onStart();
        }
    }

    /**
     * Fires one shot at target2's mid-height at step 24. The shot's lifetime drives an animation
     * that stops on its last frame. On impact the shot lingers until the animation has played,
     * then bursts.
     */
    private void updateBulletsPhaseB() {
        int i;
        Particle cbt;
        MovingSprite vfx;
        for (i = 0; i < particles.size(); i++) {
            vfx = (MovingSprite) particles.get(i);
            vfx.advanceFrame();
            if (vfx.frameCount >= vfx.fadeStep) {
                particles.remove(vfx);
                i--;
            }
        }
        for (i = 0; i < projectiles.size(); i++) {
            cbt = (Particle) projectiles.get(i);
            cbt.step();
            // When tickCount is 232 and graphics are not reduced, a stationary echo sprite is
            // dropped every second step (fadeStep 7, fadeLimit 1).
            if (tickCount == 232 && steps % 2 == 0 && !GameCanvas.lowGraphic) {
                vfx = new MovingSprite();
                vfx.posX = cbt.positionX;
                vfx.posY = cbt.positionY;
                vfx.fadeStep = 7;
                vfx.fadeLimit = 1;
                particles.add(vfx);
            }
            // Every tick also adds a rising ember with a small random x jitter and a random fade
            // length.
            vfx = new MovingSprite();
            vfx.posX = cbt.positionX + TrigMath.randomNonZero(5);
            vfx.posY = cbt.positionY;
            vfx.velocityX = 0;
            vfx.velocityY = -TrigMath.randomRange(1, 4);
            vfx.fadeStep = TrigMath.randomRange(4, 7);
            particles.add(vfx);
            // lifetime counts ticks for the shot's animation frame, which is read as lifetime / 2.
            cbt.lifetime++;
            // Once arrived, the shot is frozen and moved to startX and startY. lifetime keeps
            // counting here because the clamp below is skipped.
            if (cbt.ticks >= cbt.originY) {
                cbt.velocityX = 0;
                cbt.velocityY = 0;
                cbt.positionX = cbt.startX;
                cbt.positionY = cbt.startY;
            } else if (cbt.lifetime / 2 > imageEast.frameCount - 1) {
                // hold on the last frame while still in flight
                cbt.lifetime = (imageEast.frameCount - 1) << 1;
            }
            // Removal needs both arrival and lifetime >= imageEast.frameCount. Example: with 4
            // frames, in-flight lifetime is capped at 6, so a late arrival is removed at once. A
            // shot that arrives with lifetime 2 waits two more ticks.
            if (cbt.ticks >= cbt.originY && cbt.lifetime >= imageEast.frameCount) {
                if (!isActorGone(2)) {
                    setMovementMode(2, target2);
                }
                GameScene2.spawnSprite((short) 18, 0, cbt.positionX, cbt.positionY, facing, previousTarget);
                GameScene2.spawnSprite((short) 108, 4, cbt.positionX, cbt.positionY, facing, previousTarget);
                // These sprites go at the aim point stored in minY and maxX, not at the shot's
                // position.
                GameScene2.spawnSprite((short) 54, 3, minY, maxX, facing, previousTarget);
                if (tickCount == 232) {
                    GameScene2.spawnSprite((short) 146, 0, minY, maxX, facing, previousTarget);
                }
                projectiles.remove(cbt);
                i--;
            }
        }
        // Ambient schedule: on steps 11–20, a larger ember appears when randomBelow(2) returns 0,
        // shifted 10 px against active. Steps 26 and later add nothing. Steps up to 10 and steps
        // 21–25 fall to the else branch and use randomBelow(4).
        if (steps > 10 && !(steps > 20 && steps < 26)) {
            if (steps <= 20 && TrigMath.randomBelow(2) == 0) {
                vfx = new MovingSprite();
                vfx.posX = (x + TrigMath.randomNonZero(15)) - active * 10;
                vfx.posY = y + TrigMath.randomBelow(20);
                vfx.velocityX = TrigMath.randomNonZero(4);
                vfx.velocityY = -TrigMath.randomRange(4, 8);
                vfx.fadeStep = TrigMath.randomRange(8, 14);
                particles.add(vfx);
            }
        } else if (TrigMath.randomBelow(4) == 0) {
            vfx = new MovingSprite();
            vfx.posX = x + TrigMath.randomNonZero(15);
            vfx.posY = y + TrigMath.randomBelow(20);
            vfx.velocityX = TrigMath.randomNonZero(3);
            vfx.velocityY = -TrigMath.randomRange(3, 7);
            vfx.fadeStep = TrigMath.randomRange(6, 10);
            particles.add(vfx);
        }

        // The aim y is raised by half of target2's height so the shot meets its middle.
        if (steps == 24) {
            if (!isActorGone(2)) {
                minY = target2.posX;
                maxX = target2.posY - target2.heightPx / 2;
            }
            cbt = new Particle();
            cbt = computeScaledSizeTo(minY - x, maxX - y, cbt, x, y, minY, maxX);
            projectiles.add(cbt);
            setTimedRandomValue(5, 6, 12, true);
        }
        // This move waits for both lists to empty before restarting.
        if (steps >= maxSteps && projectiles.size() == 0 && particles.size() == 0) {
            onStart();
        }
    }

    /**
     * A boss volley. The target is hidden at step 8 and shielded at step 10. Shots fall from high
     * above onto every listed actor, and the target is restored at step 26.
     */
    private void updateBossPhaseA() {
        int i;
        Particle cbt;
        MovingSprite vfx;
        Character f;
        for (i = 0; i < particles.size(); i++) {
            vfx = (MovingSprite) particles.get(i);
            vfx.advanceFrame();
            if (vfx.frameCount >= vfx.fadeStep) {
                particles.remove(vfx);
                i--;
            }
        }
        for (i = 0; i < projectiles.size(); i++) {
            cbt = (Particle) projectiles.get(i);
            cbt.step();
            if (tickCount == 234 && !GameCanvas.lowGraphic) {
                vfx = new MovingSprite();
                vfx.posX = cbt.positionX;
                vfx.posY = cbt.positionY;
                vfx.fadeStep = 3;
                vfx.fadeLimit = 1;
                particles.add(vfx);
            }
            vfx = new MovingSprite();
            vfx.posX = cbt.positionX;
            vfx.posY = cbt.positionY;
            vfx.velocityX = 0;
            vfx.velocityY = -TrigMath.randomRange(1, 3);
            vfx.fadeStep = TrigMath.randomRange(3, 6);
            particles.add(vfx);
            // Arrival uses >=, so a shot whose ticks passes originY is still removed. Each impact
            // also sets TileMap.lastX to a random value from randomRange(6, 12).
            if (cbt.ticks >= cbt.originY) {
                setTimedRandomValue(5, 6, 12, true);
                TileMap.lastX = TrigMath.randomRange(6, 12);
                GameScene2.spawnSprite((short) 18, 0, cbt.positionX, cbt.positionY, facing, previousTarget);
                GameScene2.spawnSprite((short) 63, 0, cbt.positionX, cbt.positionY, facing, previousTarget);
                GameScene2.spawnSprite((short) 110, 0, cbt.positionX, cbt.positionY, facing, previousTarget);
                projectiles.remove(cbt);
                i--;
            }
        }
        if (steps <= 5 && TrigMath.randomBelow(3) == 0) {
            vfx = new MovingSprite();
            vfx.posX = x + TrigMath.randomNonZero(15);
            vfx.posY = y + TrigMath.randomBelow(20);
            vfx.velocityX = TrigMath.randomNonZero(3);
            vfx.velocityY = -TrigMath.randomRange(3, 7);
            vfx.fadeStep = TrigMath.randomRange(6, 10);
            particles.add(vfx);
        }
        if (steps == 8 && !isActorGone(1)) {
            target.visible = false;
        }
        if (steps == 10 && !isActorGone(1)) {
            target.shielded = true;
        }
        // Volleys go at steps 15 and 20, plus steps 12 and 17 when tickCount is 234 and graphics
        // are not reduced.
        if (steps == 15 || steps == 20 || ((steps == 12 || steps == 17) && tickCount == 234 && !GameCanvas.lowGraphic)) {
            // Example: with x = 100, active = 1 and y = 300, the volley starts near (60, 140)
            // before jitter. The start is shared by all shots in this volley.
            int worldX = (x - active * 40) + TrigMath.randomNonZero(30);
            int worldY = (y - 160) + TrigMath.randomNonZero(20);
            i = 0;
            while (i < effect.size()) {
                ObjectInfo dual = (ObjectInfo) effect.get(i);
                // Entries that are null, or whose actor cannot be found, are skipped without a
                // shot.
                if (!(dual == null || (f = Character.findActor((int) dual.itemId, dual.kind)) == null)) {
                    cbt = new Particle();
                    int worldOffsetX = TrigMath.randomNonZero(15);
                    int worldOffsetY = TrigMath.randomNonZero(10);
                    // Each shot aims at the actor plus a random offset, and the deltas are
                    // measured from the shared start.
                    cbt = computeScaledSizeTo(((f.posX + worldOffsetX) - worldX), ((f.posY + worldOffsetY) - worldY), cbt, worldX, worldY, f.posX + worldOffsetX, f.posY + worldOffsetY);
                    projectiles.add(cbt);
                }
                i++;
            }
        }
        if (steps == 26 && !isActorGone(1)) {
            target.waitTicks = 0;
            target.shielded = false;
            target.visible = true;
        }
        if (steps >= maxSteps && projectiles.size() == 0 && particles.size() == 0) {
            onStart();
        }
    }

    /**
     * Like updateBossPhaseB's sibling above, but with a single volley at step 15, earlier hide,
     * shield and restore steps (9, 11, 18), and a lighter impact.
     */
    private void updateBossPhaseB() {
        int i;
        Particle cbt;
        MovingSprite vfx;
        Character f;
        for (i = 0; i < particles.size(); i++) {
            vfx = (MovingSprite) particles.get(i);
            vfx.advanceFrame();
            if (vfx.frameCount >= vfx.fadeStep) {
                particles.remove(vfx);
                i--;
            }
        }
        for (i = 0; i < projectiles.size(); i++) {
            cbt = (Particle) projectiles.get(i);
            cbt.step();
            vfx = new MovingSprite();
            vfx.posX = cbt.positionX;
            vfx.posY = cbt.positionY;
            vfx.velocityX = 0;
            vfx.velocityY = -TrigMath.randomRange(1, 3);
            vfx.fadeStep = TrigMath.randomRange(3, 6);
            particles.add(vfx);
            if (cbt.ticks >= cbt.originY) {
                setTimedRandomValue(5, 5, 10, false);
                GameScene2.spawnSprite((short) 18, 0, cbt.positionX, cbt.positionY, facing, previousTarget);
                projectiles.remove(cbt);
                i--;
            }
        }
        if (steps <= 7 && TrigMath.randomBelow(4) == 0) {
            vfx = new MovingSprite();
            vfx.posX = x + TrigMath.randomNonZero(15);
            vfx.posY = y + TrigMath.randomBelow(20);
            vfx.velocityX = TrigMath.randomNonZero(3);
            vfx.velocityY = -TrigMath.randomRange(3, 7);
            vfx.fadeStep = TrigMath.randomRange(6, 10);
            particles.add(vfx);
        }
        if (steps == 9 && !isActorGone(1)) {
            target.visible = false;
        }
        if (steps == 11 && !isActorGone(1)) {
            target.shielded = true;
        }
        if (steps == 15) {
            // Only the height is shared. Each shot starts directly above its own actor.
            int worldY = (y - 160) + TrigMath.randomNonZero(20);
            i = 0;
            while (i < effect.size()) {
                ObjectInfo dual = (ObjectInfo) effect.get(i);
                if (!(dual == null || (f = Character.findActor((int) dual.itemId, dual.kind)) == null)) {
                    cbt = new Particle();
                    int worldOffsetX = TrigMath.randomNonZero(15);
                    int worldOffsetY = TrigMath.randomNonZero(10);
                    // The horizontal delta reduces to worldOffsetX, so every shot drops nearly
                    // straight down onto its actor.
                    cbt = computeScaledSizeTo(((f.posX + worldOffsetX) - f.posX), ((f.posY + worldOffsetY) - worldY), cbt, f.posX, worldY, f.posX + worldOffsetX, f.posY + worldOffsetY);
                    projectiles.add(cbt);
                }
                i++;
            }
        }
        if (steps == 18 && !isActorGone(1)) {
            target.waitTicks = 0;
            target.shielded = false;
            target.visible = true;
        }
        if (steps >= maxSteps && projectiles.size() == 0 && particles.size() == 0) {
            onStart();
        }
    }

    /**
     * Fires one shot per listed actor from the actor's own position at step 8, each aimed at that
     * actor's mid-height.
     */
    private void updateHomingShots() {
        int i;
        ObjectInfo dual;
        Particle cbt;
        MovingSprite vfx;
        Character f;
        for (i = 0; i < particles.size(); i++) {
            MovingSprite vfx2 = (MovingSprite) particles.get(i);
            // frameCount is bumped directly rather than through advanceFrame. A sprite is removed
            // when frameCount / 2 reaches imageEast.frameCount; for example, 4 frames removes it
            // at frameCount 8.
            vfx2.frameCount++;
            if (vfx2.frameCount / 2 >= imageEast.frameCount) {
                particles.remove(vfx2);
                i--;
            }
        }
        for (i = 0; i < projectiles.size(); i++) {
            cbt = (Particle) projectiles.get(i);
            cbt.step();
            // Trail sprites are laid only on even steps, which halves their density.
            if (steps % 2 == 0) {
                vfx = new MovingSprite();
                vfx.posX = cbt.positionX;
                vfx.posY = cbt.positionY;
                particles.add(vfx);
            }
            if (cbt.ticks == cbt.originY) {
                GameScene2.spawnSprite((short) 18, 0, cbt.positionX, cbt.positionY, facing, previousTarget);
                projectiles.remove(cbt);
                i--;
            }
        }
        if (steps == 8) {
            i = 0;
            while (i < effect.size()) {
                dual = (ObjectInfo) effect.get(i);
                if (!(dual == null || (f = Character.findActor((int) dual.itemId, dual.kind)) == null)) {
                    cbt = new Particle();
                    // The aim y is posY minus half of heightPx, so the shot hits the actor's
                    // middle rather than its feet.
                    cbt = computeScaledSizeTo(f.posX - x, (f.posY - f.heightPx / 2) - y, cbt, x, y, f.posX, f.posY - f.heightPx / 2);
                    projectiles.add(cbt);
                }
                i++;
            }
        }

        if (steps >= maxSteps && projectiles.size() == 0 && particles.size() == 0) {
            onStart();
        }
    }

    /**
     * Places one sprite beside the target at step 3. At the end it marks the target finished and
     * bursts at the stored aim point.
     */
    private void updateFinalBurst() {
        if (steps == 3 && !isActorGone(1)) {
            int xOffset = 20;
            // The sprite goes 20 px to the right, or to the left when facing is 0.
            if (facing == 0) {
                xOffset = -20;
            }
            GameScene2.spawnSprite((short) 72, 2, x + xOffset, target.posY - target.heightPx / 2, facing, previousTarget);
        }
        if (steps >= maxSteps) {
            if (!isActorGone(1)) {
                target.finished = true;
            }
            // The aim point in minY and maxX gets independent random jitter on each axis.
            GameScene2.spawnSprite((short) 1, 0, minY + TrigMath.randomNonZero(15), maxX + TrigMath.randomNonZero(15), facing, previousTarget);
            onStart();
        }
    }

    /**
     * At step 16 hits every listed actor at once and nudges the target down 4 px. The move ends at
     * maxSteps without waiting on any list.
     */
    private void updateDeathBlast() {
        Character f;
        if (steps == 16) {
            int i = 0;
            while (i < effect.size()) {
                ObjectInfo dual = (ObjectInfo) effect.get(i);
                if (!(dual == null || (f = Character.findActor((int) dual.itemId, dual.kind)) == null)) {
                    GameScene2.spawnSprite((short) 63, 0, f.posX, f.posY, facing, previousTarget);
                    GameScene2.spawnSprite((short) 59, 0, f.posX, f.posY, facing, previousTarget);
                    setMovementMode(1, f);
                }
                i++;
            }
            // TileMap.lastX gets the fixed value 10 here, where the boss volley uses a random
            // value from 6 to 12.
            TileMap.lastX = 10;
            if (!isActorGone(1)) {
                target.posY += 4;
            }
        }
        if (steps >= maxSteps) {
            onStart();
        }
    }

    /**
     * Does nothing until steps reaches maxSteps. It then restarts and, on that same tick, places
     * one sprite on each listed actor.
     */
    private void updateExplosions2() {
        Character f;
        if (steps >= maxSteps) {
            // onStart() runs before the actor loop, so the loop reads effect as onStart leaves it.
            onStart();
            int i = 0;
            while (i < effect.size()) {
                ObjectInfo dual = (ObjectInfo) effect.get(i);
                if (!(dual == null || (f = Character.findActor((int) dual.itemId, dual.kind)) == null)) {
                    // The sprite height is random within the actor's upper body. Example: heightPx
                    // 40 gives (40 / 4) * 3 = 30, so y falls between posY - 40 and posY - 10.
                    GameScene2.spawnSprite((short) 4, 0, (f.posX + TrigMath.randomNonZero(15)), (f.posY - TrigMath.randomRange(0, (f.heightPx / 4) * 3)) - 10, facing, previousTarget);
                    setMovementMode(1, f);
                }
                i++;
            }
        }
    }

    /**
     * Moves the target next to target2 at step 9, optionally leaving a scaled trail behind it. It
     * strikes at step 15, using per-actor hits when several actors are listed and a cluster on
     * target2 otherwise.
     */
    private void updateLaserSweep() {
        int i;
        Particle cbt;
        MovingSprite vfx;
        Character f;
        ObjectInfo dual;
        for (i = 0; i < particles.size(); i++) {
            vfx = (MovingSprite) particles.get(i);
            vfx.advanceFrame();
            if (vfx.frameCount >= vfx.fadeStep) {
                // Removal is by index here, with the same i-- so the shifted element is not
                // skipped.
                particles.removeAt(i);
                i--;
            }
        }
        for (i = 0; i < projectiles.size(); i++) {
            cbt = (Particle) projectiles.get(i);
            cbt.step();
            // A trail sprite is dropped on every even tick of the shot, and each one fades after 4
            // frames.
            if (cbt.ticks % 2 == 0) {
                vfx = new MovingSprite(cbt.positionX, cbt.positionY);
                vfx.fadeStep = 4;
                particles.add(vfx);
            }
            if (cbt.ticks >= cbt.originY) {
                projectiles.removeAt(i);
                i--;
            }
        }
        if (steps == 9 && !isActorGone(2)) {
            if (tickCount == 235 && !GameCanvas.lowGraphic) {
                int cx2 = (target2.posX - active * 48) - target.posX;
                int cy2 = target2.posY - target.posY;
                // This shot works in tenfold coordinates. It is added itself, and the return value
                // of computeScaledSizeTo is not kept.
                Particle cbt2 = new Particle(target.posX * 10, target.posY * 10);
                computeScaledSizeTo(cx2 * 10, cy2 * 10, cbt2, target.posX * 10, target.posY * 10, (target2.posX - active * 48) * 10, target2.posY);
                projectiles.add(cbt2);
            }
            // Example: target2 at x 200 with active = 1 puts the target at x 152, which is 48 px
            // on the near side.
            target.posX = target2.posX - active * 48;
            target.posY = target2.posY;
        }
        if (steps == 12 && !isActorGone(1)) {
            target.shielded = false;
        }
        // The strike runs only if actor 2 is present. The movement-mode change after it is applied
        // either way.
        if (steps == 15) {
            if (!isActorGone(2)) {
                setTimedRandomValue(10, 5, 10, true);
                // With more than one entry, each found actor gets its own hit sprites, passed that
                // actor as the last argument. With one entry or none, a fixed cluster is placed on
                // target2 instead.
                if (effect.size() > 1) {
                    i = 0;
                    while (i < effect.size()) {
                        dual = (ObjectInfo) effect.get(i);
                        if (!(dual == null || (f = Character.findActor((int) dual.itemId, dual.kind)) == null)) {
                            GameScene2.spawnSprite((short) 63, 0, f.posX + 10, f.posY, facing, f);
                            GameScene2.spawnSprite((short) 98, 0, f.posX, f.posY + 5, facing, f);
                            GameScene2.spawnSprite((short) 110, 0, f.posX, f.posY + 5, facing, f);
                            GameScene2.spawnSprite((short) 108, 5, f.posX, f.posY - f.heightPx / 2, facing, f);
                            setMovementMode(1, f);
                        }
                        i++;
                    }
                } else {
                    GameScene2.spawnSprite((short) 63, 0, target2.posX, target2.posY, facing, previousTarget);
                    GameScene2.spawnSprite((short) 63, 0, target2.posX - 10, target2.posY, facing, previousTarget);
                    GameScene2.spawnSprite((short) 63, 0, target2.posX + 10, target2.posY, facing, previousTarget);
                    GameScene2.spawnSprite((short) 98, 0, target2.posX, target2.posY + 5, facing, previousTarget);
                    GameScene2.spawnSprite((short) 59, 0, target2.posX, target2.posY + 5, facing, previousTarget);
                    GameScene2.spawnSprite((short) 110, 0, target2.posX, target2.posY + 5, facing, previousTarget);
                    GameScene2.spawnSprite((short) 108, 5, target2.posX, target2.posY - target2.heightPx / 2, facing, previousTarget);
                }
                if (tickCount == 235 && !GameCanvas.lowGraphic) {
                    GameScene2.spawnSprite((short) 54, 10, target2.posX, target2.posY, facing, previousTarget);
                }
            }
            setMovementMode(2, target2);
        }
        // The shield is cleared again at the end in case step 12 was skipped while actor 1 was
        // gone.
        if (steps >= maxSteps) {
            if (!isActorGone(1)) {
                target.shielded = false;
            }
            onStart();
        }
    }

    /**
     * Sends embers up from below the actor on even steps. A flash on the target comes at step 13
     * and hits on every listed actor at step 15. Here projectiles holds MovingSprite embers.
     */
    private void updateDiveAttack() {
        MovingSprite vfx;
        int i;
        ObjectInfo dual;
        Character f;
        // Embers stop 3 steps before the end so the list can drain by maxSteps.
        if (steps % 2 == 0 && steps <= maxSteps - 3) {
            vfx = new MovingSprite(x + TrigMath.randomNonZero(10), (y + 10) + TrigMath.randomNonZero(10));
            vfx.velocityX = TrigMath.randomNonZero(3);
            vfx.velocityY = -TrigMath.randomRange(3, 5);
            vfx.fadeStep = TrigMath.randomRange(10, 14);
            projectiles.add(vfx);
        }
        // The finish check runs before this tick's cull, so the restart happens on the tick after
        // the last ember is removed.
        if (steps >= maxSteps && projectiles.size() == 0) {
            onStart();
        }
        for (i = 0; i < projectiles.size(); i++) {
            vfx = (MovingSprite) projectiles.get(i);
            vfx.advanceFrame();
            if (vfx.frameCount >= vfx.fadeStep) {
                projectiles.remove(vfx);
                i--;
            }
        }
        if (steps == 13 && !isActorGone(1)) {
            i = 1;
            if (tickCount == 236 && !GameCanvas.lowGraphic) {
                // The flash variant is 1, or 11 when tickCount is 236 and graphics are not
                // reduced. The variable i is reused to hold it.
                i = 11;
            }
            GameScene2.spawnSprite((short) 54, i, target.posX, target.posY - target.heightPx / 2, facing, previousTarget);
        }
        if (steps == 15) {
            int i2 = 0;
            while (i2 < effect.size()) {
                dual = (ObjectInfo) effect.get(i2);
                if (!(dual == null || (f = Character.findActor((int) dual.itemId, dual.kind)) == null)) {
                    // This first sprite is placed on target2 once per found actor, so three listed
                    // actors stack three of them on target2.
                    GameScene2.spawnSprite((short) 63, 0, target2.posX, target2.posY, facing, previousTarget);
                    GameScene2.spawnSprite((short) 99, 0, f.posX, f.posY, facing, previousTarget);
                    GameScene2.spawnSprite((short) 59, 0, f.posX, f.posY, facing, previousTarget);
                    setMovementMode(1, f);
                }
                i2++;
            }
        }
    }

    /**
     * A short finisher: a flash and a movement-mode change on target2 at step 5, then horizontal
     * speed stops at step 8.
     */
    private void updateEndingFlash() {
        if (steps == 5 && !isActorGone(2)) {
            GameScene2.spawnSprite((short) 57, 0, target2.posX, target2.posY - target2.heightPx / 2, facing, previousTarget);
            setMovementMode(1, target2);
        }
        // speedX is zeroed here, three steps after the flash.
        if (steps == 8) {
            speedX = 0;
        }

        // Nothing is pooled in this move, so it restarts as soon as steps reaches maxSteps.
        if (steps >= maxSteps) {
            onStart();
        }
    }
}
