/*
 * Runs a set of timed special attacks for one actor, one private method per attack, each of which
 * is expected to be called once per tick while the inherited steps counter advances. Each method
 * keeps visual pieces in two shared lists, projectiles and particles, ages and culls them, and
 * spawns new ones or GameScene2 effects on particular step values. Some methods also lock and
 * unlock the inherited target or change its meter. Every method ends by calling onStart once its
 * own finish condition holds, usually steps reaching maxSteps plus one or both lists being empty.
 */
package game14;

public final class ActorScript extends SteeringAgent {

    /**
     * Homing destination in steerTowardTarget; in the wave methods, its position at step 14
     * becomes the impact point of falling shots.
     */
    private Character target2;
    /**
     * Shared work list whose items are aged and culled by each attack method; element types and
     * meaning differ per attack.
     */
    private ObjectList projectiles;
    private ObjectList particles;
    /**
     * Written at step 14 of updateWave1 and updateWave2 from target's position.
     */
    private int savedX2;
    private int savedY2;
    /**
     * Velocity components from the last steering step: currentSpeed times the cosine or sine of
     * angle, shifted right by 10.
     */
    private int dx;
    private int dy;
    /**
     * Steering heading in degrees, turned by at most 15 per tick; updateWave3 and updateWave4
     * declare a local of the same name that hides it.
     */
    private int angle;
    /**
     * Per-arm angles for drawSpiral, each raised by 15 per emission and held at 360 once it passes
     * 360.
     */
    private int[] angles;
    /**
     * Spiral distance from the actor, grown by 5 on every drawSpiral call.
     */
    private int radius;
    /**
     * drawSpiral call counter; it is never reset here, so onStart fires on calls 5, 10, 15 and so
     * on.
     */
    private int frame;
    /**
     * Parity counter that lets drawSpiral emit only on every second call.
     */
    private int pauseTicks3;

    /**
     * Moves the actor toward target2's vertical middle with a limited turn rate and a growing
     * speed, dropping a trail sprite into projectiles. Finishing is signalled only by forcing
     * steps up to maxSteps.
     */
    private void steerTowardTarget() {
        // With tickCount -1 a trail sprite is added on every call, at the position before the move
        // and even after homing has finished.
        if (tickCount == -1) {
            MovingSprite sprite = new MovingSprite();
            sprite.posX = x;
            sprite.posY = y;

            projectiles.add(sprite);
        }

        // A missing or dead target ends homing at once by pinning steps to maxSteps.
        if (target2 == null || target2.dead || steps >= maxSteps) {
            steps = maxSteps;
        } else {
            int deltaX = target2.posX - x;
            // Aims at half the target's height above its base point.
            int deltaY = (target2.posY - (target2.height >> 1)) - y;

            stepCount++;

            // Stops within 16 pixels on both axes, or after more than maxSteps steering ticks as a
            // guard when the target is never reached.
            if ((TrigMath.absValue(deltaX) < 16 && TrigMath.absValue(deltaY) < 16) || stepCount > maxSteps) {
                steps = maxSteps;
            } else {
                int deltaAngle = TrigMath.atan2(deltaX, deltaY);
                // Turning is skipped when the target is 90 or more degrees off the heading and
                // within 64 pixels (4096 is 64 squared), so a close target behind the actor is
                // passed rather than circled.
                if (TrigMath.absValue(deltaAngle - angle) < 90 || (deltaX * deltaX) + (deltaY * deltaY) > 4096) {
                    if (TrigMath.absValue(deltaAngle - angle) < 15) {
                        angle = deltaAngle;
                    } else if ((deltaAngle - angle >= 0 && deltaAngle - angle < 180) || deltaAngle - angle < -180) {
                        angle = TrigMath.normalizeAngle(angle + 15);
                    } else {
                        angle = TrigMath.normalizeAngle(angle - 15);
                    }
                }

                // Speed ramps 0, 3096, 6192, 9288 and then stays, because the check only runs
                // while below 8192.
                if (currentSpeed < 8192) {
                    currentSpeed += 3096;
                }

                dx = (currentSpeed * TrigMath.cos(angle)) >> 10;
                dy = (currentSpeed * TrigMath.sin(angle)) >> 10;
                // The step adds the raw remaining distance to the velocity before the shift, so a
                // distant target pulls harder; >> 10 rounds toward negative infinity.
                int moveX = (deltaX + dx) >> 10;

                x += moveX;

                int moveY = (deltaY + dy) >> 10;

                y += moveY;
                // Otherwise the trail sprite marks the position after the move.
                if (tickCount != -1) {
                    MovingSprite sprite = new MovingSprite();
                    sprite.posX = x;
                    sprite.posY = y;

                    projectiles.add(sprite);
                }
            }
        }
    }

    /**
     * Runs the bullet attack: projectiles are stepped as Particle objects, each leaves a
     * short-lived trail sprite in particles, and each spawns an impact effect when it expires.
     */
    private void updateParticles() {
        for (int index = 0; index < particles.size(); index++) {
            MovingSprite sprite = ((MovingSprite)particles.get(index));

            sprite.frameCount++;

            // Trail sprites are dropped once frameCount reaches fadeStep; index is decremented so
            // the element shifted into this slot is not skipped.
            if (sprite.frameCount >= sprite.fadeStep) {
                particles.removeAt(index);
                index--;
            }
        }

        for (int index = 0; index < projectiles.size(); index++) {
            Particle bullet = (Particle)projectiles.get(index);
            bullet.step();

            // A bullet ends when its ticks reach originY; its originX is passed as the effect's
            // facing byte.
            if (bullet.ticks >= bullet.originY) {
                GameScene2.spawnEffect((short)25, 4, bullet.positionX, bullet.positionY, (byte)bullet.originX, previousTarget);
                projectiles.removeAt(index);
                index--;
            } else {
                // Trail sprites are given fadeStep 5.
                MovingSprite sprite = new MovingSprite(bullet.positionX, bullet.positionY);
                sprite.fadeStep = 5;

                particles.add(sprite);
            }
        }

        // Only the particles list is checked here, so finishing waits for the last trail sprite to
        // fade.
        if (steps >= maxSteps && particles.size() == 0) {
            onStart();
        }
    }

    /**
     * Spawns alternating arcs of ground sprites around the actor on even steps 12 to 30, each arc
     * wider and farther out than the last, and ages the sprites in particles.
     */
    private void spawnRing() {
        int ringRadius;
        for (int index = 0; index < particles.size(); index++) {
            MovingSprite sprite = ((MovingSprite)particles.get(index));

            sprite.frameCount++;
            // A fadeLimit of 1 marks a delayed sprite: it holds for 6 frames, then restarts from
            // frame 0 as a normal one.
            if (sprite.fadeLimit == 1 && sprite.frameCount >= 6) {
                sprite.fadeLimit = 0;
                sprite.frameCount = 0;
            }

            // Sprites last 12 frames (frameCount / 3 reaching 4).
            if (sprite.frameCount / 3 >= 4) {
                particles.remove(sprite);
                index--;
            }
        }

        if (steps >= 12 && steps % 2 == 0 && steps <= 30) {
            // wave is 0 for steps 12 and 14, 1 for steps 16 and 18, and up to 4 for steps 28 and
            // 30. Example: at step 16, ringCount 5, distance 65 and spacing 20.
            int wave = (steps - 12) / 4;
            int ringCount = 4 + wave;
            int ringRadius2 = 30 + (wave * 35);
            int spacing = 100 / ringCount;
            int index;
            if (steps % 4 == 0) {
                // Arc to the left side: at step 16 the angles run 230, 210, 190, 170, 150.
                ringRadius = 180 + (ringCount * spacing / 2);
                for (index = 0; index < ringCount; index++) {
                    MovingSprite sprite = new MovingSprite();
                    // The cosine is multiplied by the distance before dividing by 1000, so integer
                    // precision is kept.
                    sprite.posX = x + TrigMath.cos(TrigMath.normalizeAngle(ringRadius)) * ringRadius2 / 1000;
                    sprite.posY = y + TrigMath.sin(TrigMath.normalizeAngle(ringRadius)) * ringRadius2 / 1000;

                    // On tickCount 244, arc sprites start delayed by 6 frames through the
                    // fadeLimit rule above.
                    if (tickCount == 244) {
                        sprite.fadeLimit = 1;
                    }

                    // Only points on tile types 0 or 2 get a sprite and effects; other points are
                    // skipped but still advance the angle.
                    int t = GameCanvas.ruleSet.tileType(sprite.posX, sprite.posY);
                    if (t == 0 || t == 2) {
                        particles.add(sprite);
                        if (index % 2 == 0) {
                            GameScene2.spawnEffect((short)110, 0, sprite.posX, sprite.posY, facing, previousTarget);
                        }

                        GameScene2.spawnEffect((short)63, 0, sprite.posX, sprite.posY + 5, facing, previousTarget);
                    }

                    ringRadius -= spacing;
                }
            }

            if (steps % 4 == 2) {
                ringRadius2 += 15;
                // Arc to the other side, 15 pixels farther out. At step 14: ringCount 4, spacing
                // 25, distance 45, angles 310, 335, 360, 385 before normalizing.
                ringRadius = 360 - (ringCount * spacing / 2);
                for (index = 0; index < ringCount; index++) {
                    MovingSprite sprite = new MovingSprite();
                    sprite.posX = x + TrigMath.cos(TrigMath.normalizeAngle(ringRadius)) * ringRadius2 / 1000;
                    sprite.posY = y + TrigMath.sin(TrigMath.normalizeAngle(ringRadius)) * ringRadius2 / 1000;

                    if (tickCount == 244) {
                        sprite.fadeLimit = 1;
                    }

                    int t = GameCanvas.ruleSet.tileType(sprite.posX, sprite.posY);
                    if (t == 0 || t == 2) {
                        particles.add(sprite);
                        if (index % 2 == 0) {
                            GameScene2.spawnEffect((short)110, 0, sprite.posX, sprite.posY, facing, previousTarget);
                        }

                        GameScene2.spawnEffect((short)63, 0, sprite.posX, sprite.posY + 5, facing, previousTarget);
                    }

                    ringRadius += spacing;
                }
            }
        }

        if (steps >= maxSteps && particles.size() == 0) {
            onStart();
        }
    }

    /**
     * Runs a falling-barrage attack. The target's meter climbs on steps 7 to 12, the target is
     * locked on steps 14 to 26 while shots drop around target2's captured position, and then the
     * meter drains and the lock is released.
     */
    private void updateWave1() {
        int count;
        int shotIndex;
        for (int index = 0; index < projectiles.size(); index++) {
            MovingSprite sprite = ((MovingSprite)projectiles.get(index));

            sprite.advanceFrame();

            if (sprite.frameCount >= sprite.fadeStep) {
                // result unused; the call only advances the random sequence
                TrigMath.randomBelow(2);

                projectiles.remove(sprite);
                GameScene2.spawnEffect((short)2, 0, sprite.posX, sprite.posY, facing, previousTarget);

                // One chance in four adds the extra pair of effects at the landing point.
                if (TrigMath.randomBelow(4) == 0) {
                    GameScene2.spawnEffect((short)110, 1, sprite.posX, sprite.posY, facing, previousTarget);
                    GameScene2.spawnEffect((short)63, 0, sprite.posX, sprite.posY + 5, facing, previousTarget);
                }

                index--;
            }
        }

        // Meter rises 30, 60, up to 180 on steps 7 to 12.
        if (steps >= 7 && steps <= 12 && !isActorGone(1)) {
            target.meter = (steps - 6) * 30;
        }

        if (steps >= 14 && steps <= 26) {
            if (steps == 14 && !isActorGone(3)) {
                // The captured point is stored crosswise: maxX takes target2.posY and minY takes
                // target2.posX, and the shot placement below reads them the same way.
                maxX = target2.posY;
                minY = target2.posX;
                savedX2 = target.posX;
                savedY2 = target.posY;
            }

            if (!isActorGone(1)) {
                target.locked = true;
            }

            // Shot volleys fire on odd steps 17 to 25.
            if (steps > 15 && steps % 2 == 1 && steps <= 25) {
                count = TrigMath.randomRange(2, 4);

                for (shotIndex = 0; shotIndex < count; shotIndex++) {
                    MovingSprite sprite = new MovingSprite();
                    sprite.velocityY = TrigMath.randomRange(25, 35);
                    sprite.posX = minY + TrigMath.randomSigned(0, 50);
                    // Starts the shot three velocity steps above the impact row (velocityY 30
                    // gives 90), the same 3 as fadeStep, plus the random offset and 5.
                    sprite.posY = maxX - (sprite.velocityY * 3) + TrigMath.randomSigned(0, 20) + 5;
                    // Here fadeLimit holds a random imageNorth variant, not a fade flag.
                    sprite.fadeLimit = TrigMath.randomBelow(imageNorth.variantCount);
                    sprite.fadeStep = 3;

                    projectiles.add(sprite);
                }
            }

            // On steps 19 and 25, the movement mode toward target2 and the timed random value are
            // set.
            if (steps % 6 == 1) {
                setMovementMode(0, target2);
                setTimedRandomValue(1, 6, 12, false);
            }
        }

        if (steps == 27 && !isActorGone(1)) {
            target.meter = 80;
            target.locked = false;
        }

        // Meter drains 60, 40, 20 on steps 28 to 30.
        if (steps > 27 && steps <= 30 && !isActorGone(1)) {
            target.meter = 80 - (steps - 27) * 20;
        }

        // Finishing does not wait for shots still falling in projectiles.
        if (steps >= maxSteps) {
            if (!isActorGone(1)) {
                target.locked = false;
            }

            onStart();
        }
    }

    /**
     * Same timeline as updateWave1, but with a faster meter rise, the target unshielded during the
     * attack, rising trail puffs from each shot, and a mode-dependent impact effect.
     */
    private void updateWave2() {
        int count;
        int shotIndex;
        for (int index = 0; index < particles.size(); index++) {
            MovingSprite sprite = ((MovingSprite)particles.get(index));

            sprite.frameCount++;
            // Puffs move by velocityY each tick (-4, so upward) and are removed after one frame
            // per imageSouth variant.
            sprite.posY += sprite.velocityY;

            if (sprite.frameCount >= imageSouth.variantCount) {
                particles.removeAt(index);
                index--;
            }
        }

        for (int index = 0; index < projectiles.size(); index++) {
            MovingSprite sprite = ((MovingSprite)projectiles.get(index));
            // Every shot emits a new puff 30 pixels above itself each tick.
            MovingSprite particle = new MovingSprite(sprite.posX, sprite.posY - 30);

            particle.velocityY = -4;

            particles.add(particle);
            sprite.advanceFrame();

            if (sprite.frameCount >= sprite.fadeStep) {
                // result unused; the call only advances the random sequence
                TrigMath.randomBelow(2);

                projectiles.remove(sprite);
                if (TrigMath.randomBelow(2) == 0) {
                    // Impact animation is mode + 1, or 0 when tickCount is 228.
                    byte animationId = (byte)(mode + 1);

                    if (tickCount == 228) {
                        animationId = 0;
                    }

                    GameScene2.spawnEffect((short)141, animationId, sprite.posX, sprite.posY, facing, previousTarget);
                } else {
                    GameScene2.spawnEffect((short)2, 0, sprite.posX, sprite.posY, facing, previousTarget);
                }

                if (TrigMath.randomBelow(2) == 0) {
                    GameScene2.spawnEffect((short)110, 1, sprite.posX, sprite.posY, facing, previousTarget);
                    GameScene2.spawnEffect((short)63, 0, sprite.posX, sprite.posY + 5, facing, previousTarget);
                }

                index--;
            }
        }

        // Reapplied on every step from 4 to 26 without the isActorGone(1) guard; step 27 sets
        // shielded back to true.
        if (steps >= 4 && steps <= 26) {
            target.shielded = false;
        }

        if (steps >= 7 && steps <= 12 && !isActorGone(1)) {
            // Meter rises 40, 80, up to 240.
            target.meter = (steps - 6) * 40;
        }

        if (steps >= 14 && steps <= 26) {
            if (steps == 14 && !isActorGone(3)) {
                maxX = target2.posY;
                minY = target2.posX;
                savedX2 = target.posX;
                savedY2 = target.posY;
            }

            if (!isActorGone(1)) {
                target.locked = true;
            }

            if (steps > 15 && steps % 2 == 1 && steps <= 25) {
                count = TrigMath.randomRange(2, 4);

                for (shotIndex = 0; shotIndex < count; shotIndex++) {
                    MovingSprite sprite = new MovingSprite();
                    sprite.velocityY = TrigMath.randomRange(25, 35);
                    sprite.posX = minY + TrigMath.randomSigned(0, 50);
                    sprite.posY = maxX - (sprite.velocityY * 3) + TrigMath.randomSigned(0, 20) + 5;
                    sprite.fadeLimit = TrigMath.randomBelow(imageNorth.variantCount);
                    sprite.fadeStep = 3;

                    projectiles.add(sprite);
                }
            }

            if (steps % 6 == 1) {
                setMovementMode(0, target2);
                setTimedRandomValue(1, 6, 12, false);
            }
        }

        if (steps == 27 && !isActorGone(1)) {
            target.meter = 80;
            target.locked = false;
            target.shielded = true;
        }

        if (steps > 27 && steps <= 30 && !isActorGone(1)) {
            target.meter = 80 - (steps - 27) * 20;
        }

        if (steps >= maxSteps) {
            if (!isActorGone(1)) {
                target.locked = false;
            }

            onStart();
        }
    }

    /**
     * Runs a radial-burst attack: rising sparks on steps 0 to 10, then rings of shots fired
     * outward from the actor on steps 15, 20 and, unless tickCount is 3, 23, then a movement-mode
     * change for each listed character on step 26.
     */
    private void updateWave3() {
        int count;
        int baseAngle;
        int shotIndex;
        int angle;
        for (int index = 0; index < particles.size(); index++) {
            MovingSprite sprite = ((MovingSprite)particles.get(index));

            sprite.advanceFrame();
            // Sparks with fadeLimit 0 last 10 frames; trail sparks (fadeLimit 1) use their own
            // fadeStep.
            if (sprite.fadeLimit == 0) {
                if (sprite.frameCount / 2 >= 5) {
                    particles.remove(sprite);
                    index--;
                }
            } else if (sprite.frameCount >= sprite.fadeStep) {
                particles.remove(sprite);
                index--;
            }
        }

        for (int index = 0; index < projectiles.size(); index++) {
            MovingSprite sprite = ((MovingSprite)projectiles.get(index));

            sprite.advanceFrame();
            // Ring shots with fadeLimit 1 drop a trail spark on steps divisible by 4.
            if (sprite.fadeLimit == 1 && steps % 4 == 0) {
                MovingSprite particle = new MovingSprite();
                // Shot positions are kept multiplied by 1000; dividing converts back to pixels.
                particle.posX = sprite.posX / 1000;
                particle.posY = sprite.posY / 1000;
                particle.fadeLimit = 1;
                // A random starting frame of 0 to 2 is added to fadeStep as well, so the remaining
                // life stays 8 to 10 frames.
                particle.fadeStep = TrigMath.randomRange(8, 10);
                particle.frameCount = TrigMath.randomBelow(3);
                particle.fadeStep += particle.frameCount;

                particles.add(particle);
            }

            if (sprite.frameCount >= sprite.fadeStep) {
                projectiles.remove(sprite);
                index--;
            }
        }

        // Half of the calls on steps up to 10 add a rising spark near the actor.
        if (steps <= 10 && TrigMath.randomBelow(2) == 0) {
            MovingSprite sprite = new MovingSprite();
            sprite.posX = x + TrigMath.randomNonZero(10);
            sprite.posY = (y - 10) - TrigMath.randomBelow(20);
            sprite.velocityX = TrigMath.randomNonZero(3);
            sprite.velocityY = -TrigMath.randomRange(3, 7);

            particles.add(sprite);
        }

        // Ring size: 12 shots when tickCount is 3, otherwise 16.
        if (steps == 15) {
            count = 12;

            if (tickCount != 3) {
                count = 16;
            }

            baseAngle = 0;

            for (shotIndex = 0; shotIndex < count; shotIndex++) {
                // Spacing is integer 360 / count: 30 for 12 shots, but 22 for 16, so the 16-shot
                // ring ends at 330 and leaves a wider last gap.
                angle = baseAngle % 360;

                MovingSprite sprite = new MovingSprite(x * 1000, y * 1000);
                // Vertical speed uses half the scale, which flattens the ring into an ellipse.
                sprite.velocityX = TrigMath.cos(angle) * scale;
                sprite.velocityY = TrigMath.sin(angle) * (scale / 2);
                sprite.fadeStep = 7;
                sprite.fadeLimit = 0;

                projectiles.add(sprite);

                baseAngle = angle + 360 / count;
            }
        }

        if (steps == 20) {
            setTimedRandomValue(1, 6, 12, true);

            baseAngle = 15;
            count = 16;

            if (tickCount != 3) {
                count = 20;
            }

            for (shotIndex = 0; shotIndex < count; shotIndex++) {
                angle = baseAngle % 360;

                MovingSprite sprite = new MovingSprite(x * 1000, y * 1000);
                sprite.velocityX = TrigMath.cos(angle) * scale;
                sprite.velocityY = TrigMath.sin(angle) * (scale / 2);
                sprite.fadeStep = 12;
                sprite.maxHitPoints = TrigMath.randomBelow(imageNorth.variantCount);
                sprite.fadeLimit = 1;

                projectiles.add(sprite);

                baseAngle = angle + 360 / count;
            }
        }

        // A 24-shot ring starting at 30 and stepping 15 covers the full circle exactly.
        if (tickCount != 3 && steps == 23) {
            setTimedRandomValue(1, 6, 12, true);

            baseAngle = 30;
            count = 24;

            for (shotIndex = 0; shotIndex < count; shotIndex++) {
                baseAngle = baseAngle % 360;

                MovingSprite sprite = new MovingSprite(x * 1000, y * 1000);
                sprite.velocityX = TrigMath.cos(baseAngle) * scale;
                sprite.velocityY = TrigMath.sin(baseAngle) * (scale / 2);
                sprite.fadeStep = 16;
                sprite.maxHitPoints = TrigMath.randomBelow(imageNorth.variantCount);
                sprite.fadeLimit = 1;

                projectiles.add(sprite);

                baseAngle += 15;
            }
        }

        // Each listed character, looked up by itemId and kind, is passed to setMovementMode(1,
        // ...); null lookups are passed through as they are.
        if (steps == 26) {
            ObjectInfo info;
            for (shotIndex = 0; shotIndex < effect.size(); shotIndex++) {
                if ((info = ((ObjectInfo)effect.get(shotIndex))) != null) {
                    setMovementMode(1, Character.findCharacter((int)info.itemId, info.kind));
                }
            }
        }

        // Waits for both lists to empty, so every shot and spark finishes before onStart.
        if (steps >= maxSteps && projectiles.size() == 0 && particles.size() == 0) {
            if (!isActorGone(1)) {
                target.locked = false;
            }

            onStart();
        }
    }

    /**
     * Like updateWave3's rings, but each burst fires from every sprite already in particles, which
     * this method only reads and never ages.
     */
    private void updateWave4() {
        int count;
        int baseAngle;
        int shotIndex;
        int angle;
        for (int index = 0; index < projectiles.size(); index++) {
            MovingSprite sprite = ((MovingSprite)projectiles.get(index));

            sprite.advanceFrame();
            if (sprite.frameCount >= sprite.fadeStep) {
                projectiles.remove(sprite);
                index--;
            }
        }

        int spawnIndex;
        if (steps == 7) {
            count = 12;

            if (tickCount != 3) {
                count = 16;
            }

            baseAngle = 0;

            // baseAngle is not reset between origins. With 16 shots (22 apart) the second origin's
            // ring starts at 352, rotated against the first; with 12 shots (30 apart) every ring
            // restarts at 0.
            for (shotIndex = 0; shotIndex < particles.size(); shotIndex++) {
                MovingSprite sprite = ((MovingSprite)particles.get(shotIndex));
                for (spawnIndex = 0; spawnIndex < count; spawnIndex++) {
                    angle = baseAngle % 360;

                    MovingSprite particle = new MovingSprite(sprite.posX * 1000, sprite.posY * 1000);
                    particle.velocityX = TrigMath.cos(angle) * scale;
                    particle.velocityY = TrigMath.sin(angle) * (scale / 2);
                    particle.fadeStep = 7;
                    particle.fadeLimit = 0;

                    projectiles.add(particle);

                    baseAngle = angle + 360 / count;
                }
            }
        }

        if (steps == 12) {
            setTimedRandomValue(1, 6, 12, true);

            baseAngle = 15;
            count = 16;

            if (tickCount != 3) {
                count = 20;
            }

            for (shotIndex = 0; shotIndex < particles.size(); shotIndex++) {
                MovingSprite particle = ((MovingSprite)particles.get(shotIndex));
                for (spawnIndex = 0; spawnIndex < count; spawnIndex++) {
                    angle = baseAngle % 360;

                    MovingSprite spaceParticle = new MovingSprite(particle.posX * 1000, particle.posY * 1000);
                    spaceParticle.velocityX = TrigMath.cos(angle) * scale;
                    spaceParticle.velocityY = TrigMath.sin(angle) * (scale / 2);
                    spaceParticle.fadeStep = 12;
                    spaceParticle.maxHitPoints = TrigMath.randomBelow(imageNorth.variantCount);
                    spaceParticle.fadeLimit = 1;

                    projectiles.add(spaceParticle);

                    baseAngle = angle + 360 / count;
                }
            }
        }

        if (steps == 26) {
            ObjectInfo info;
            for (shotIndex = 0; shotIndex < effect.size(); shotIndex++) {
                if ((info = ((ObjectInfo)effect.get(shotIndex))) != null) {
                    setMovementMode(1, Character.findCharacter((int)info.itemId, info.kind));
                }
            }
        }

        // Only projectiles must be empty for this attack to finish.
        if (steps >= maxSteps && projectiles.size() == 0) {
            if (!isActorGone(1)) {
                target.locked = false;
            }

            onStart();
        }
    }

    /**
     * Emits effect 166 along spiral arms that expand by 5 per call, twice as wide horizontally as
     * vertically, and calls onStart every fifth call.
     */
    private void drawSpiral() {
        radius += 5;
        pauseTicks3++;
        if (pauseTicks3 % 2 == 0) {
            // Each arm's effect is placed at the current radius, and then the arm's angle is
            // advanced.
            for (int index = 0; index < angles.length; index++) {
                GameScene2.spawnEffect((short)166, 0, x + ((2 * (TrigMath.cos(angles[index]) * radius)) / 1024), y + (TrigMath.sin(angles[index]) * radius) / 1024, facing, previousTarget);
                angles[index] += 15;

                // Arms stop turning at 360 while the radius keeps growing, so they end as straight
                // rays.
                if (angles[index] > 360){
                    angles[index] = 360;
                    angles[index] = 360;
                }
            }
        }

        frame++;

        if (frame % 5 == 0) {
            onStart();
        }
    }

    /**
     * Runs a falling-strike attack. Shots fall during phase 0 after an optional delay, burst on
     * landing and enter phase 1, then vanish with a final effect; ambient sparks rise from the
     * actor meanwhile.
     */
    private void updateWave5() {
        int spawnCount;
        for (int index = 0; index < particles.size(); index++) {
            MovingSprite sprite = ((MovingSprite)particles.get(index));

            sprite.advanceFrame();
            if (sprite.frameCount >= sprite.fadeStep) {
                particles.remove(sprite);
                index--;
            }
        }

        for (int index = 0; index < projectiles.size(); index++) {
            MovingSprite sprite = ((MovingSprite)projectiles.get(index));

            // maxHitPoints works as a start delay here: until frameCount reaches it, only the
            // counter moves and advanceFrame is not called.
            if (sprite.frameCount >= sprite.maxHitPoints) {
                if (tickCount == 230) {
                    MovingSprite particle = new MovingSprite(sprite.posX, sprite.posY - 25);

                    particle.velocityY = -4;
                    particle.frameCount = TrigMath.randomBelow(2);
                    particle.fadeStep = 6;

                    particles.add(particle);
                }

                sprite.advanceFrame();
            } else {
                sprite.frameCount++;
            }

            // Phase 0 ends at fadeStep: vertical motion stops, a landing effect with a random 20
            // to 30 parameter is spawned, and a phase-1 timer of 10 to 12 frames starts from 0.
            if (sprite.fadeLimit == 0) {
                if (sprite.frameCount >= sprite.fadeStep) {
                    sprite.velocityY = 0;
                    sprite.fadeLimit = 1;
                    sprite.fadeStep = TrigMath.randomRange(10, 12);
                    sprite.frameCount = 0;

                    GameScene2.spawnEffect((short)17, TrigMath.randomRange(20, 30), sprite.posX, sprite.posY, facing, previousTarget);
                    if (TrigMath.randomBelow(2) == 0) {
                        GameScene2.spawnEffect((short)110, 2, sprite.posX, sprite.posY, facing, previousTarget);
                    }
                }
            } else if (sprite.fadeLimit == 1 && sprite.frameCount == sprite.fadeStep) {
                // Exact equality is used here, so the shot is removed only on the frame where
                // frameCount equals fadeStep.
                GameScene2.spawnEffect((short)14, 0, sprite.posX, sprite.posY, facing, previousTarget);

                projectiles.remove(sprite);
                index--;
            }
        }

        // A random one-in-four chance on steps up to 25 adds a rising spark.
        if (steps <= 25 && TrigMath.randomBelow(4) == 0) {
            MovingSprite sprite = new MovingSprite();
            sprite.posX = x + TrigMath.randomNonZero(15);
            sprite.posY = y - TrigMath.randomBelow(20);
            sprite.velocityX = TrigMath.randomNonZero(3);
            sprite.velocityY = -TrigMath.randomRange(3, 7);
            sprite.fadeStep = 10;

            particles.add(sprite);
        }

        // With tickCount 230, steps 16 to 19 each add one strike within half a screen width of the
        // target, delayed 10 frames.
        if (tickCount == 230 && steps >= 16 && steps < 20) {
            MovingSprite sprite = new MovingSprite();
            sprite.velocityY = TrigMath.randomRange(30, 40);
            sprite.speed = TrigMath.randomRange(25, 35);
            sprite.maxHitPoints = 10;
            sprite.posX = target.posX + TrigMath.randomNonZero(GameLoopCanvas.screenWidth / 2);
            // Start height is four velocity steps plus 60 above the target; velocityY 30 gives
            // 180.
            sprite.posY = target.posY - (sprite.velocityY << 2) - 60;
            sprite.fadeLimit = 0;
            sprite.fadeStep = 5 + sprite.maxHitPoints + TrigMath.randomBelow(3);

            projectiles.add(sprite);
        }

        // Step 20 drops one undelayed strike onto each listed character that can be found, and
        // five staggered strikes around the target.
        if (steps == 20) {
            for (spawnCount = 0; spawnCount < effect.size(); spawnCount++) {
                ObjectInfo info;
                Character rain;
                if ((info = ((ObjectInfo)effect.get(spawnCount))) != null && (rain = Character.findCharacter((int)info.itemId, info.kind)) != null) {
                    MovingSprite sprite = new MovingSprite();
                    sprite.velocityY = TrigMath.randomRange(30, 40);
                    sprite.speed = TrigMath.randomRange(25, 35);
                    sprite.fadeStep = 4;
                    sprite.posX = rain.posX;
                    // Raised by velocityY * fadeStep (4 steps) plus randomBelow(5) above the
                    // character, so it lands as phase 0 ends.
                    sprite.posY = rain.posY - sprite.velocityY * sprite.fadeStep + TrigMath.randomBelow(5);
                    sprite.fadeLimit = 0;

                    projectiles.add(sprite);
                }
            }

            if (!isActorGone(1)) {
                for (spawnCount = 0; spawnCount < 5; spawnCount++) {
                    MovingSprite sprite = new MovingSprite();
                    sprite.velocityY = TrigMath.randomRange(30, 40);
                    sprite.speed = TrigMath.randomRange(25, 35);
                    // Delays of 0, 3, 6, 9 and 12 frames stagger the five strikes; fadeStep adds
                    // the same delay on top of 5 plus randomBelow(3).
                    sprite.maxHitPoints = spawnCount * 3;
                    sprite.posX = target.posX + TrigMath.randomNonZero(GameLoopCanvas.screenWidth / 2);
                    sprite.posY = target.posY - (sprite.velocityY << 2) - 60;
                    sprite.fadeLimit = 0;
                    sprite.fadeStep = 5 + sprite.maxHitPoints + TrigMath.randomBelow(3);

                    projectiles.add(sprite);
                }
            }
        }

        // Step 24 sets the timed random value and switches each listed character to movement mode
        // 1.
        if (steps == 24) {

            setTimedRandomValue(1, 6, 12, true);

            ObjectInfo info;
            for (spawnCount = 0; spawnCount < effect.size(); spawnCount++) {
                if ((info = ((ObjectInfo)effect.get(spawnCount))) != null) {
                    setMovementMode(1, Character.findCharacter((int)info.itemId, info.kind));
                }
            }
        }

        // Sparks left in particles do not hold back finishing.
        if (steps >= maxSteps && projectiles.size() == 0) {
            onStart();
        }
    }

}
