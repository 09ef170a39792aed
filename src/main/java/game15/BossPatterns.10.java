/*
 * Per-tick update routines for a boss's attack patterns, each driven by the inherited stepCount.
 * Every routine works on the shared shots list: it advances or ages the live projectiles, drops
 * those whose own counter passes a limit, spawns new ones on chosen steps, and fires visual
 * effects through GameScreen3 and hits through spawnAt. Targets come either from the single target
 * field or from the listener list, whose RenderData entries are resolved with
 * Character2.findByType. Each routine ends by calling onStart once stepCount reaches maxAttempts;
 * all but updateTargeting2 and updateEmitters also wait for shots to empty first.
 */
package game15;

public final class BossPatterns extends Steering {
    /**
     * Position in listener of the next entry to handle; it persists across ticks so each entry is
     * used once per pattern.
     */
    private int spawnIndex;
    /**
     * Step at which updateBeams2 stops emitting segments and plays its closing effect.
     */
    private int counter;
    private boolean active7;
    /**
     * Single character aimed at by the one-target patterns; several uses are guarded by
     * isTargetGone.
     */
    private Character2 target;
    /**
     * Live projectiles of the running pattern; each routine casts its entries to one type
     * (Particle or MovingEntity), so it assumes it is the only routine filling the list.
     */
    private ObjectList shots;
    /**
     * Scratch coordinates whose meaning depends on the pattern: the pre-teleport position, a
     * spiral offset, a wall anchor or a ring height.
     */
    private int savedX;
    private int savedY;
    /**
     * Number of ring volleys in the second phase of updateEmitters; its parity alternates
     * healthPoints between rings.
     */
    private int elapsed;

    private void updateEnemies() {
        // Removing inside this index loop is followed by i-- so the element that slides into slot
        // i is not skipped.
        for(int i = 0; i < shots.size(); i++) {
            Particle particle = (Particle)shots.get(i);
            particle.step();
            // Past originY ticks a particle with a target stops flying and stays pinned to the
            // target's mid-height.
            if(particle.ticks > particle.originY && particle.target != null) {
                particle.x = particle.target.x;
                particle.y = particle.target.y - particle.target.height / 2;
            }
            // Five ticks after reaching the target the particle bursts and deals the hit through
            // spawnAt.
            if(particle.ticks > particle.originY + 5) {
                GameScreen3.playEffect((short)123, 0, particle.x, particle.y, direction, targetEntity);
                spawnAt(2, particle.target);
                shots.removeAt(i);
                i--;
                continue;
            }
            // originY serves as the flight time: untargeted decoys vanish on arrival, while homing
            // ones stop and snap onto the target.
            if(particle.ticks == particle.originY) {
                if(particle.target == null) {
                    GameScreen3.playEffect((short)123, 0, particle.x, particle.y, direction, targetEntity);
                    shots.removeAt(i);
                    i--;
                } else {
                    particle.velocityX = 0;
                    particle.velocityY = 0;
                    particle.x = particle.target.x;
                    particle.y = particle.target.y - particle.target.height / 2;
                }
            }
        }

        // At step 11 one homing particle leaves per resolved listener entry, starting 30 units in
        // front of the owner on the priority side.
        if(stepCount == 11 && !isTargetGone(1)) {
            for(int i = 0; i < listener.size(); i++) {
                RenderData data = (RenderData)listener.get(i);
                Character2 character;
                if(data != null && (character = Character2.findByType((int)data.id, data.type)) != null) {
                    Particle particle = new Particle();
                    particle.x = owner.x + priority * 30;
                    particle.y = owner.y - owner.height / 2 - 10;
                    particle = fitSize(character.x - particle.x, character.y - character.height / 2 - particle.y, particle);
                    particle.target = character;
                    particle.lifetime = 1;
                    shots.add(particle);
                }
                // spawnIndex also counts null or unresolved entries, so the decoy loop below tops
                // the volley up to five shots in total.
                spawnIndex++;
            }
            for(int i = spawnIndex; i < 5; i++) {
                Particle particle1 = new Particle();
                particle1.x = owner.x + priority * 30;
                particle1.y = owner.y - owner.height / 2 - 10;
                // Decoys get a random direction; a flight time of at least 3 ticks keeps them
                // visible briefly even when the offset is short.
                Particle particle = fitSize(MathUtil.randomSignedRange(60, 140), MathUtil.randomNonZeroSigned(60), particle1);
                particle.target = null;
                particle.lifetime = 0;
                if(particle.ticks < 3) {
                    particle.ticks = 3;
                }
                shots.add(particle);
            }
        }

        // onStart waits until the last particle has burst, so a pattern can outlast maxAttempts.
        if(stepCount >= maxAttempts && shots.size() == 0) {
            onStart();
        }
    }

    private void updateTargeting2() {
        // The owner is visible only for steps 0 to 3 and hidden for the rest of the teleport
        // strike.
        if(stepCount < 4) {
            owner.visible = true;
        } else {
            owner.visible = false;
        }
        // At step 2 the owner's place is saved and, if the target still exists, the owner jumps to
        // 30 units on the near side of it.
        if(stepCount == 2 && !isTargetGone(3)) {
            savedX = owner.x;
            savedY = owner.y;
            if(!isTargetGone(2)) {
                owner.x = target.x - priority * 30;
                owner.y = target.y;
                x = owner.x;
                y = owner.y;
            }
            GameScreen3.playEffectWithValue((short)30, 0, x, y - owner.height / 2 - 10, 140, direction, targetEntity);
        }
        // At step 14 the strike lands with up to 15 units of random jitter around the target's
        // upper body.
        if(stepCount == 14) {
            GameScreen3.playEffect((short)123, 0, target.x + MathUtil.randomNonZeroSigned(15), target.y - target.height / 2 - 15 + MathUtil.randomNonZeroSigned(15), direction, targetEntity);
            spawnAt(2, target);
        }

        // No wait on shots here, because this pattern never adds any.
        if(stepCount >= maxAttempts) {
            onStart();
        }
    }

    private void updateBullets2() {
        for(int i = 0; i < shots.size(); i++) {
            MovingEntity movingEntity = (MovingEntity)shots.get(i);
            movingEntity.advance();
            // A growing downward pull: velocityY drops by 1 per step for the first ten steps and
            // by 2 after that.
            if(movingEntity.stepCount > 10) {
                movingEntity.velocityY -= 2;
            } else {
                movingEntity.velocityY--;
            }
            // The hit is applied when the projectile's own step count reaches 10, not when it
            // touches anything.
            if(movingEntity.stepCount == 10 && !isTargetGone(2)) {
                GameScreen3.playEffect((short)123, 0, target.x, target.y - target.height / 2, direction, targetEntity);
                spawnAt(2, target);
            }
            // colorIndex works as the lifetime in steps; the entity spawned below lives 20 steps.
            if(movingEntity.stepCount >= movingEntity.colorIndex) {
                shots.remove(movingEntity);
                i--;
            }
        }
        if(stepCount == 10) {
            MovingEntity movingEntity1 = new MovingEntity();
            // minDistance and maxDistance are the fallback aim point when the target is gone.
            int x = minDistance;
            int y = maxDistance;
            if(!isTargetGone(2)) {
                x = target.x;
                y = target.y - target.height / 2;
            }
            // The start offset of 240 equals ten steps at the horizontal speed of 24, and the hit
            // above also comes at the projectile's tenth step.
            movingEntity1.posX = x - priority * 240;
            movingEntity1.velocityX = 24 * priority;
            movingEntity1.posY = y - 55;
            movingEntity1.velocityY = 9;
            movingEntity1.healthPoints = direction;
            movingEntity1.colorIndex = 20;
            shots.add(movingEntity1);
        }
        if(stepCount >= maxAttempts && shots.size() == 0) {
            onStart();
        }
    }

    private void updateSpiral() {
        for(int i = 0; i < shots.size(); i++) {
            MovingEntity movingEntity = (MovingEntity)shots.get(i);
            // These entities only age; they keep the position they were created with.
            movingEntity.stepCount++;
            if(movingEntity.stepCount >= movingEntity.colorIndex) {
                shots.removeAt(i);
                i--;
            }
        }
        if(stepCount == 10) {
            // At step 10 the origin shifts 20 units toward the facing side, with an extra 30 to
            // the left when direction is 0, and horizontal movement starts at speedLimit 5.
            x = x + priority * 20;
            if(direction == 0) {
                x -= 30;
            }
            speedLimit = 5;
            stepDx = priority * speedLimit;
        }
        if(stepCount > 10) {
            // The angle argument falls by 30 each step and repeats every 12 steps, and the radius
            // grows by 3 every fourth step; at step 11 that gives angle 30 and radius 26 + 2*3 =
            // 32.
            int i = 360 - stepCount % 12 * 30;
            int i1 = 26 + stepCount / 4 * 3;
            // The horizontal radius is two thirds of the vertical one (21 against 32 at step 11),
            // so the spiral is an upright ellipse; positions divide the product by 1000.
            savedX = MathUtil.cos(MathUtil.normalizeAngle(i)) * ((i1 << 1) / 3);
            savedY = MathUtil.sin(MathUtil.normalizeAngle(i)) * i1;
            if(stepCount < maxAttempts) {
                MovingEntity movingEntity1 = new MovingEntity(x + savedX / 1000, y + savedY / 1000);
                movingEntity1.colorIndex = 12;
                shots.add(movingEntity1);
            }
        }
        // At step 20 every resolved listener character is hit with spawnAt mode 1.
        if(stepCount == 20) {
            for(int i1 = 0; i1 < listener.size(); i1++) {
                RenderData data = (RenderData)listener.get(i1);
                if(data == null) {
                    continue;
                }
                Character2 character = Character2.findByType((int)data.id, data.type);
                if(character == null) {
                    continue;
                }
                spawnAt(1, character);
            }
        }
        if(stepCount >= maxAttempts && shots.size() == 0) {
            onStart();
        }
    }

    private void updateBeams2() {
        for(int i = 0; i < shots.size(); i++) {
            MovingEntity movingEntity = (MovingEntity)shots.get(i);
            movingEntity.advance();
            if(movingEntity.stepCount >= movingEntity.colorIndex) {
                shots.removeAt(i);
                i--;
            }
        }

        // counter splits the beam: one segment lasting 6 steps per step before it, one effect at
        // the aim point exactly on it, and nothing after.
        if(stepCount == counter) {
            GameScreen3.playEffect((short)1, 0, minDistance + MathUtil.randomNonZeroSigned(12), maxDistance + MathUtil.randomNonZeroSigned(12), direction, targetEntity);
        } else
        if(stepCount < counter) {
            MovingEntity movingEntity1 = new MovingEntity();
            movingEntity1.posX = x;
            movingEntity1.posY = y;
            movingEntity1.colorIndex = 6;
            shots.add(movingEntity1);
        }
        if(stepCount >= maxAttempts && shots.size() == 0) {
            onStart();
        }
    }

    private void updateRain() {
        for(int i = 0; i < shots.size(); i++) {
            MovingEntity movingEntity = (MovingEntity)shots.get(i);
            movingEntity.stepCount++;
            if(movingEntity.stepCount >= movingEntity.colorIndex) {
                shots.removeAt(i);
                i--;
            }
        }
        // One marker per step, each lasting 5 steps, so onStart comes about 5 steps after
        // maxAttempts.
        if(stepCount < maxAttempts) {
            MovingEntity movingEntity1 = new MovingEntity(x, y);
            movingEntity1.colorIndex = 5;
            shots.add(movingEntity1);
        }
        if(stepCount == maxAttempts) {
            GameScreen3.playEffect((short)25, 4, minDistance, maxDistance, direction, targetEntity);
        }
        if(stepCount >= maxAttempts && shots.size() == 0) {
            onStart();
        }
    }

    private void updateWalls() {
        // On steps 2, 4 and 6 the emitter is reset to 24 units behind savedX against the facing
        // side.
        if(stepCount == 2 || stepCount == 4 || stepCount == 6) {
            x = savedX - priority * 24;
        }
        // From step 7 the horizontal speed grows by 2*priority per step while stepDx is at most
        // 20.
        if(stepCount >= 7 && stepDx <= 20) {
            stepDx += priority << 1;
        }
        if(stepCount == 8) {
            spawnAt(2, target);
            GameScreen3.playEffectWithValue((short)132, (byte)cellWidth, x + priority * 10, owner.y - owner.height / 2 - 5, 0, direction, targetEntity);
        }
        for(int i = 0; i < shots.size(); i++) {
            MovingEntity movingEntity = (MovingEntity)shots.get(i);
            movingEntity.advance();
            // In the cellWidth 0 variant each entity's ammo is cleared at its second step.
            if(cellWidth == 0 && movingEntity.stepCount == 2) {
                movingEntity.ammo = 0;
            }
            if(movingEntity.stepCount >= movingEntity.colorIndex) {
                shots.remove(movingEntity);
                i--;
            }
        }

        // cellCosts is indexed by stepCount on every step before maxAttempts, so it must hold at
        // least maxAttempts entries.
        if(stepCount < maxAttempts) {
            if(cellWidth == 1) {
                // A cost n yields n+1 entities stacked 20 apart and centred on y: n = 2 gives
                // y-20, y and y+20.
                for(int i = 0; i <= cellCosts[stepCount]; i++) {
                    MovingEntity movingEntity1 = new MovingEntity();
                    movingEntity1.posX = x;
                    movingEntity1.posY = y - cellCosts[stepCount] * 10 + i * 20;
                    // Inner entities of a column live longer than the edges: for n = 3 the two
                    // middle ones last 4 steps and the ends 2, and for n of 4 or more the centre
                    // lasts 6.
                    if(cellCosts[stepCount] >= 2) {
                        if(cellCosts[stepCount] == 2) {
                            if(i == 1) {
                                movingEntity1.colorIndex = 4;
                            } else {
                                movingEntity1.colorIndex = 2;
                            }
                        } else if(cellCosts[stepCount] == 3) {
                            if(i == 1 || i == 2) {
                                movingEntity1.colorIndex = 4;
                            } else {
                                movingEntity1.colorIndex = 2;
                            }
                        } else if(i == 2) {
                            movingEntity1.colorIndex = 6;
                        } else if(i == 1 || i == 3) {
                            movingEntity1.colorIndex = 4;
                        } else {
                            movingEntity1.colorIndex = 2;
                        }
                    } else {
                        movingEntity1.colorIndex = 2;
                    }
                    shots.add(movingEntity1);
                }
            } else
            if(cellCosts[stepCount] == 2) {
                MovingEntity movingEntity2 = new MovingEntity();
                movingEntity2.posX = x;
                movingEntity2.posY = y;
                movingEntity2.ammo = 1;
                movingEntity2.colorIndex = 4;
                shots.add(movingEntity2);
            }
        }
        if(stepCount >= maxAttempts && shots.size() == 0) {
            onStart();
        }
    }

    private void updateIntroScene() {
        // Steps 2 through 22 call maybeSetPitch on every step.
        if(stepCount >= 2 && stepCount <= 22) {
            maybeSetPitch(2, 5, 12, true);
        }
        if(stepCount == 15) {
            // The effect origin is placed relative to the screen centre, shifted by the owner's
            // offset from the local player, with the vertical part halved.
            int xDiff = owner.x - GameScreen3.localPlayer.x;
            int yDiff = (owner.y - GameScreen3.localPlayer.y) / 2;
            x = GameScreen2.centerX + 30 + MathUtil.randomNonZeroSigned(10) + xDiff;
            y = GameScreen2.centerY + MathUtil.randomNonZeroSigned(10) + yDiff;
            savedX = x - 90 + MathUtil.randomNonZeroSigned(10);
            savedY = y + MathUtil.randomNonZeroSigned(10);
        }
        if(stepCount == 22) {
            GameScreen3.playEffect((short)133, 0, owner.x, owner.y, direction, targetEntity);
            // tickCounter 243 selects a variant with an extra effect here and a 50% chance of
            // variant 1 for the strikes below.
            if(tickCounter == 243) {
                GameScreen3.playEffect((short)113, 2, owner.x, owner.y, direction, targetEntity);
            }
            owner.y += 3;
        }

        int variant = 0;
        // Strikes fall on even steps from 22 to 32, six ticks in all.
        if(stepCount >= 22 && stepCount % 2 == 0 && stepCount <= 32) {
            // Until every listener entry has been handled, entries are struck in order; after that
            // random bursts land around the owner.
            if(spawnIndex < listener.size()) {
                for(int i = 0; i < listener.size(); i++) {
                    RenderData data = (RenderData)listener.get(spawnIndex);
                    if(tickCounter == 243 && MathUtil.nextBelow(2) == 0) {
                        variant = 1;
                    }
                    if(data == null) {
                        spawnIndex++;
                    } else {
                        Character2 character = Character2.findByType((int)data.id, data.type);
                        if(character != null) {
                            spawnAt(2, character);
                            GameScreen3.playEffect((short)134, variant, character.x, character.y, direction, targetEntity);
                        }
                        spawnIndex++;
                    }
                }
            } else {
                if(tickCounter == 243 && MathUtil.nextBelow(2) == 0) {
                    variant = 1;
                }
                GameScreen3.playEffect((short)134, variant, owner.x + MathUtil.randomSignedRange(110, 140), owner.y + MathUtil.randomSignedRange(10, 40), direction, targetEntity);
            }
        }
        if(stepCount >= maxAttempts && shots.size() == 0) {
            onStart();
        }
    }

    private void updateEmitters() {
        for(int i = 0; i < shots.size(); i++) {
            MovingEntity movingEntity = (MovingEntity)shots.get(i);
            movingEntity.stepCount++;
            if(movingEntity.stepCount == 1) {
                if(movingEntity.healthPoints == 0) {
                    // On an entity's first step a healthPoints of 0 asks the cell kind at its
                    // position; kinds 0 and 2 play a ground effect whose variant follows ammo.
                    int cellKind = GameMain.sessionManager.getCellKind(movingEntity.posX / 1000, movingEntity.posY / 1000);
                    if(cellKind == 0 || cellKind == 2) {
                        if(movingEntity.ammo == 0) {
                            GameScreen3.playEffect((short)63, 0, movingEntity.posX / 1000, movingEntity.posY / 1000, direction, targetEntity);
                        }
                        if(movingEntity.ammo == 1) {
                            GameScreen3.playEffect((short)63, 3, movingEntity.posX / 1000, movingEntity.posY / 1000, direction, targetEntity);
                        }
                    } else {
                        // Other cell kinds mark the entity visible, which makes the check below
                        // remove it on this same tick.
                        movingEntity.visible = true;
                    }
                }
                // About one entity in six also gets the effect 110 on its first step.
                if(MathUtil.nextBelow(6) == 0) {
                    GameScreen3.playEffect((short)110, movingEntity.ammo, movingEntity.posX / 1000, movingEntity.posY / 1000, direction, targetEntity);
                }
            }

            // Each animation frame is shown for two ticks, so an entity lives twice
            // northSprite.frameCount steps.
            if(movingEntity.stepCount / 2 >= northSprite.frameCount || movingEntity.visible) {
                shots.remove(movingEntity);
                i--;
            }
        }

        // Steps 0 to 6: four emitters at angles 35, 145, 215 and 325 close in on x,y as the factor
        // 6 - stepCount falls from 6 to 0.
        if(stepCount < 7) {
            int angleOffset = 0;
            // tickCounter 239 makes the cross turn by 10 per step.
            if(tickCounter == 239) {
                angleOffset = stepCount * 10;
            }
            MovingEntity movingEntity2 = new MovingEntity();
            movingEntity2.posX = x * 1000 + MathUtil.cos(angleOffset + 35) * (6 - stepCount) * speedLimit;
            // The vertical radius uses speedLimit - 4, which flattens the pattern into an ellipse.
            movingEntity2.posY = y * 1000 + MathUtil.sin(angleOffset + 35) * (6 - stepCount) * (speedLimit - 4);
            movingEntity2.healthPoints = stepCount % 2;
            movingEntity2.score = 0;
            shots.add(movingEntity2);
            MovingEntity movingEntity3 = new MovingEntity();
            movingEntity3.posX = x * 1000 + MathUtil.cos(angleOffset + 145) * (6 - stepCount) * speedLimit;
            movingEntity3.posY = y * 1000 + MathUtil.sin(angleOffset + 145) * (6 - stepCount) * (speedLimit - 4);
            movingEntity3.healthPoints = stepCount % 2;
            movingEntity3.score = 1;
            shots.add(movingEntity3);
            MovingEntity movingEntity4 = new MovingEntity();
            movingEntity4.posX = x * 1000 + MathUtil.cos(angleOffset + 215) * (6 - stepCount) * speedLimit;
            movingEntity4.posY = y * 1000 + MathUtil.sin(angleOffset + 215) * (6 - stepCount) * (speedLimit - 4);
            movingEntity4.healthPoints = stepCount % 2;
            movingEntity4.score = 2;
            shots.add(movingEntity4);
            MovingEntity movingEntity5 = new MovingEntity();
            movingEntity5.posX = x * 1000 + MathUtil.cos(MathUtil.normalizeAngle(angleOffset + 325)) * (6 - stepCount) * speedLimit;
            movingEntity5.posY = y * 1000 + MathUtil.sin(MathUtil.normalizeAngle(angleOffset + 325)) * (6 - stepCount) * (speedLimit - 4);
            movingEntity5.healthPoints = stepCount % 2;
            movingEntity5.score = 3;
            shots.add(movingEntity5);

            if(movingEntity2.stepCount % 2 == 1) {
                int cellKind = GameMain.sessionManager.getCellKind(movingEntity2.posX / 10, movingEntity2.posY / 10);
                if(cellKind == 0 || cellKind == 2) {
                    GameScreen3.playEffect((short)63, 0, movingEntity2.posX / 10, movingEntity2.posY / 10, direction, targetEntity);
                }
            }
            if(stepCount % 4 == 2 && active7) {}
        } else
        if(stepCount < 20) {
            if(stepCount == 7 && !isTargetGone(2)) {
                spawnAt(2, target);
            }
            GameScreen3.playEffect((short)108, 7, x, y - MathUtil.nextBelow(240), direction, targetEntity);
            if(MathUtil.nextBelow(3) == 0) {
                GameScreen3.playEffect((short)110, 1, x, y, direction, targetEntity);
            }
            // savedY climbs by 60 per step and is capped at 480, which it reaches after eight
            // steps from 0.
            savedY += 60;
            if(savedY > 480) {
                savedY = 480;
            }
            if(stepCount % 2 == 1) {
                int angleOffset = 0;
                if(tickCounter == 239) {
                    angleOffset = (stepCount - 7) / 2 * 5;
                }
                elapsed++;
                MovingEntity movingEntity6 = new MovingEntity();
                // The radius factor (stepCount - 5) / 2 runs from 1 at step 7 to 7 at step 19.
                movingEntity6.posX = x * 1000 + MathUtil.cos(MathUtil.normalizeAngle(angleOffset)) * ((stepCount - 5) / 2) * speedLimit;
                movingEntity6.posY = y * 1000 + MathUtil.sin(MathUtil.normalizeAngle(angleOffset)) * ((stepCount - 5) / 2) * (speedLimit - 4);
                movingEntity6.ammo = 1;
                movingEntity6.healthPoints = elapsed % 2;
                movingEntity6.score = 0;
                shots.add(movingEntity6);
                MovingEntity movingEntity7 = new MovingEntity();
                movingEntity7.posX = x * 1000 + MathUtil.cos(angleOffset + 90) * ((stepCount - 5) / 2) * speedLimit;
                movingEntity7.posY = y * 1000 + MathUtil.sin(angleOffset + 90) * ((stepCount - 5) / 2) * (speedLimit - 4);
                movingEntity7.ammo = 1;
                movingEntity7.score = 1;
                movingEntity7.healthPoints = elapsed % 2;
                shots.add(movingEntity7);
                MovingEntity movingEntity8 = new MovingEntity();
                movingEntity8.posX = x * 1000 + MathUtil.cos(angleOffset + 180) * ((stepCount - 5) / 2) * speedLimit;
                movingEntity8.posY = y * 1000 + MathUtil.sin(angleOffset + 180) * ((stepCount - 5) / 2) * (speedLimit - 4);
                movingEntity8.ammo = 1;
                movingEntity8.healthPoints = elapsed % 2;
                movingEntity8.score = 2;
                shots.add(movingEntity8);
                MovingEntity movingEntity9 = new MovingEntity();
                movingEntity9.posX = x * 1000 + MathUtil.cos(MathUtil.normalizeAngle(angleOffset + 270)) * ((stepCount - 5) / 2) * speedLimit;
                movingEntity9.posY = y * 1000 + MathUtil.sin(MathUtil.normalizeAngle(angleOffset + 270)) * ((stepCount - 5) / 2) * (speedLimit - 4);
                movingEntity9.ammo = 1;
                movingEntity9.score = 3;
                movingEntity9.healthPoints = elapsed % 2;
                shots.add(movingEntity9);
            }
        }
        // The final hit lands five steps before the pattern ends.
        if(stepCount == maxAttempts - 5) {
            spawnAt(2, target);
            GameScreen3.playEffect((short)112, 1, x, y, direction, targetEntity);
        }
        // Before the end, every fourth step sets TileMap.pvpPositions and plays a jittered effect
        // 59 near x,y.
        if(stepCount >= maxAttempts) {
            onStart();
        } else if(stepCount % 4 == 0) {
            TileMap.pvpPositions = 105;
            GameScreen3.playEffect((short)59, 0, x + MathUtil.randomNonZeroSigned(15), y + 5 + MathUtil.randomNonZeroSigned(5), direction, targetEntity);
        }
    }

    private void updateTrail() {
        if(stepCount < maxAttempts) {
            // While running, the owner is pinned to x,y in state 4 whenever the guard allows.
            if(!isTargetGone(1)) {
                owner.x = x;
                owner.y = y;
                owner.state = 4;
            }
            // A trail marker is dropped on odd steps, and each marker is removed after 4 steps.
            if(stepCount % 2 == 1) {
                MovingEntity movingEntity = new MovingEntity(x, y);
                movingEntity.ammo = 0;
                shots.add(movingEntity);
            }
        }

        for(int i = 0; i < shots.size(); i++) {
            MovingEntity movingEntity = (MovingEntity)shots.get(i);
            movingEntity.stepCount++;
            if(movingEntity.stepCount >= 4) {
                shots.remove(movingEntity);
                i--;
            }
        }
        // At the end movement stops, effects reset and one closing marker with ammo 1 appears 24
        // units above the aim point; onStart follows after it expires 4 steps later.
        if(stepCount == maxAttempts) {
            owner.effects.reset((byte)0);
            stepDx = 0;
            stepDy = 0;
            if(!isTargetGone(1)) {
                owner.state = 0;
            }
            MovingEntity movingEntity1 = new MovingEntity(minDistance, maxDistance - 24);
            movingEntity1.ammo = 1;
            shots.add(movingEntity1);
        }
        if(stepCount >= maxAttempts && shots.size() == 0) {
            onStart();
        }
    }

    private void updateShots3() {
        if(stepCount == 4) {
            GameScreen3.playEffectWithValue((short)30, 0, x, y, 200, direction, targetEntity);
        }
        // From step 9 through maxAttempts one particle is fired every third step.
        if(stepCount >= 9 && stepCount <= maxAttempts && stepCount % 3 == 0) {
            Particle particle;
            if(spawnIndex < listener.size()) {
                RenderData data = (RenderData)listener.get(spawnIndex);
                // spawnIndex advances even for an entry that cannot be resolved, so that volley
                // slot passes without a shot.
                spawnIndex++;
                Character2 character;
                if(data != null && (character = Character2.findByType((int)data.id, data.type)) != null) {
                    particle = new Particle();
                    particle = fitSize(character.x - x, character.y - character.height / 2 - y, particle);
                    shots.add(particle);
                }
            } else {
                particle = new Particle();
                // With no listener entries left, the shot goes 90 to 150 units ahead, mirrored to
                // the left when direction is 0.
                int offsetX = 120 + MathUtil.randomNonZeroSigned(30);
                int offsetY = MathUtil.randomNonZeroSigned(50);
                if(direction == 0) {
                    offsetX = -offsetX;
                }
                particle = fitSize(offsetX, offsetY, particle);
                shots.add(particle);
            }
        }

        for(int i = 0; i < shots.size(); i++) {
            Particle particle1 = (Particle)shots.get(i);
            particle1.step();
            // A particle bursts and is removed once its ticks reach originY, its flight time.
            if(particle1.ticks >= particle1.originY) {
                GameScreen3.playEffect((short)57, 0, particle1.x, particle1.y, direction, targetEntity);
                shots.remove(particle1);
                i--;
            }
        }
        if(stepCount >= maxAttempts && shots.size() == 0) {
            onStart();
        }
    }

}
