/*
 * Scripts a multi-step actor routine, one update method per routine, each called once per step and
 * keyed to the inherited counter steps. Each moves the target character through its moveSpeed,
 * driftSpeed and hidden fields, fires scene effects at set step numbers, and advances the sprites
 * it keeps in projectiles. Each ends by calling onStart once steps reaches maxSteps, and most also
 * wait for projectiles to empty. The projectiles list is shared: some routines fill it with
 * MovingSprite and others with Particle, and each casts every element to its own type, so it must
 * only hold the type the running routine expects.
 */
package game14;

public final class ActorScript extends SteeringAgent {

    /**
     * Position in the effect list of the next enemy that updateSwarm aims at; it is only advanced,
     * by one per aimed attempt, in updateSwarm.
     */
    private int spawnIndex;
    /**
     * Only offsets[4][0] is read, as the horizontal offset from x for the sprite and the beam
     * start point in updateBarrage.
     */
    private int[][] offsets;
    /**
     * Second character that most effects and shots aim at; the aim point is posY minus half its
     * heightPx.
     */
    private Character target2;
    private ObjectList projectiles;
    /**
     * Trail sprites added only by updateTargeting; each is removed once its frameCount reaches 2.
     */
    private ObjectList particles;

    /**
     * Adds count sprites spaced 7 apart; col becomes posY. Kind 0 is a row along posX rising at
     * velocityY -7, extending rightward when facing is 2 and leftward otherwise, so baseX 100,
     * count 3, facing 2 gives posX 100, 107 and 114. Kinds 1 to 3 are columns along posY: kind 1
     * moves at -5, kinds 2 and 3 at +3 when facing is 0 and -3 otherwise, and those two differ
     * only in fadeLimit. Any other kind adds nothing.
     */
    private void spawnFormation(int kind, int baseX, int col, int count) {
        if (kind == 0) {
            for (int i = 0; i < count; i++) {
                MovingSprite p = new MovingSprite();
                p.posY = col;
                if (facing == 2) {
                    p.posX = baseX + i * 7;
                } else {
                    p.posX = baseX - i * 7;
                }
                p.velocityY = -7;
                p.fadeLimit = 2;
                p.fadeStep = 5;
                // A roll of 0 gives frame 0; any other roll gives frame 2.
                int roll = TrigMath.randomBelow(2);
                p.spriteFrame = roll == 0 ? 0 : 2;
                projectiles.add(p);
            }

        } else if (kind == 1) {
            for (int i = 0; i < count; i++) {
                MovingSprite p = new MovingSprite();
                p.posY = col + i * 7;
                p.posX = baseX;
                p.velocityX = -5;
                p.fadeLimit = 3;
                p.fadeStep = 5;
                int roll = TrigMath.randomBelow(2);
                p.spriteFrame = roll == 0 ? 0 : 2;
                projectiles.add(p);
            }

        } else if (kind == 2) {
            for (int i = 0; i < count; i++) {
                MovingSprite p = new MovingSprite();
                p.posY = col + i * 7;
                p.posX = baseX;
                p.velocityX = -3;
                if (facing == 0) {
                    p.velocityX = 3;
                }

                p.fadeLimit = 0;
                p.fadeStep = 4;
                int roll = TrigMath.randomBelow(2);
                p.spriteFrame = roll == 0 ? 0 : 2;
                projectiles.add(p);
            }

        } else if (kind == 3) {
            for (int i = 0; i < count; i++) {
                MovingSprite p = new MovingSprite();
                p.posY = col + i * 7;
                p.posX = baseX;
                p.velocityX = -3;
                if (facing == 0) {
                    p.velocityX = 3;
                }

                p.fadeLimit = 1;
                p.fadeStep = 4;
                int roll = TrigMath.randomBelow(2);
                p.spriteFrame = roll == 0 ? 0 : 2;
                projectiles.add(p);
            }

        }

    }

    /**
     * Same layouts as kinds 0 and 1 of spawnFormation, but always two sprites spaced 15 apart with
     * fadeStep 4; pattern 0, baseX 50 and facing 0 gives posX 50 and 35. Other ids add nothing.
     */
    private void spawnPattern(int patternId, int baseX, int baseY) {
        if (patternId == 0) {
            for (int i = 0; i < 2; i++) {
                MovingSprite p = new MovingSprite();
                p.posY = baseY;
                if (facing == 2) {
                    p.posX = baseX + i * 15;
                } else {
                    p.posX = baseX - i * 15;
                }
                p.velocityY = -7;
                p.fadeLimit = 2;
                p.fadeStep = 4;
                int roll = TrigMath.randomBelow(2);
                p.spriteFrame = roll == 0 ? 0 : 2;
                projectiles.add(p);
            }

        } else if (patternId == 1) {
            for (int i = 0; i < 2; i++) {
                MovingSprite p = new MovingSprite();
                p.posY = baseY + i * 15;
                p.posX = baseX;
                p.velocityX = -5;
                p.fadeLimit = 3;
                p.fadeStep = 4;
                int roll = TrigMath.randomBelow(2);
                p.spriteFrame = roll == 0 ? 0 : 2;
                projectiles.add(p);
            }

        }
    }

    /**
     * Entrance timeline. Here minY serves as the horizontal anchor and maxX as the vertical one.
     * At step 2 x is set 14 away from minY, at step 5 it moves 14 back, and at step 4 the target
     * reappears. From step 6 both characters speed up, and the method ends only after every sprite
     * has faded.
     */
    private void updateEntrance() {
        if (steps == 2) {
            // With facing 0, x becomes minY + 14 here, and step 5 subtracts 14, returning it to
            // minY; facing 2 mirrors this.
            int offset = 14;
            if (facing == 2) {
                offset = -14;
            }

            x = minY + offset;
            y = maxX - target.heightPx / 2;
            target.posX = x;
            target.posY = maxX;
        }

        if (steps == 4) {
            target.hidden = false;
        }

        if (steps == 5) {
            int offset = -14;
            if (facing == 2) {
                offset = 14;
            }

            x += offset;

            // Three rising sprites spaced 7 apart along the facing side of the shifted x.
            for (int i = 0; i < 3; i++) {
                MovingSprite p = new MovingSprite();
                p.posY = y;
                if (facing == 2) {
                    p.posX = x + i * 7;
                } else {
                    p.posX = x - i * 7;
                }

                p.velocityY = -10;
                p.fadeLimit = 2;
                p.fadeStep = 5;
                projectiles.add(p);
            }
        }

        // Steps 6 to 10 ramp the speeds up to 40 and 48. Steps 11 to 14 hold them at 50 and 60,
        // and add a drift of 5 to the target, toward positive when facing is 0 and toward negative
        // otherwise.
        if (steps > 5) {
            if (steps < 11) {
                target.moveSpeed = 10 * (steps - 6);
                target2.moveSpeed = 12 * (steps - 6);
            } else if (steps < 15) {
                target.moveSpeed = 50;
                target2.moveSpeed = 60;
                target.driftSpeed = -5;
                if (facing == 0) {
                    target.driftSpeed = 5;
                }
            }
        }

        if (steps == 8) {
            emitEffect(0, target2);
        }

        // Ages every sprite and drops those whose frameCount has reached fadeStep; after a removal
        // i is stepped back so the element that moves into slot i is not skipped.
        for (int i = 0; i < projectiles.size(); i++) {
            MovingSprite p = (MovingSprite) projectiles.get(i);
            p.advanceFrame();
            if (p.frameCount >= p.fadeStep) {
                projectiles.remove(p);
                --i;
            }
        }

        if (steps == 13) {
            emitEffect(1, target2);

            // moveSpeed is already 50 at step 13, from the ramp above, so the column starts at y -
            // 50 and continues at y - 43 and y - 36.
            for (int i = 0; i < 3; i++) {
                MovingSprite p = new MovingSprite();
                p.posY = y - target.moveSpeed + i * 7;
                p.posX = x;
                p.velocityX = -3;
                if (facing == 0) {
                    p.velocityX = 3;
                }

                p.fadeLimit = 0;
                p.fadeStep = 4;
                projectiles.add(p);
            }
        }

        // A slow-fading sprite holds the routine open past maxSteps until the list is empty.
        if (steps >= maxSteps && projectiles.size() == 0) {
            createBarrage(3, 5, 10, false);
            target.moveSpeed = 0;
            onStart();
        }

    }

    /**
     * While steps has not passed maxSteps and actor 1 remains, the target accelerates by 40 per
     * step through step 4 (0 up to 160). It is hidden for steps 5 to 7, jumps to minY at step 5
     * and stops at step 6, where the hits land. Otherwise the target is restored to y and shown,
     * and the routine finishes.
     */
    private void updateFirstWave() {
        if (steps <= maxSteps && !isActorGone(1)) {
            if (steps < 5) {
                target.moveSpeed = 40 * steps;
                target.driftSpeed = speedX;
            } else if (steps < 8) {
                target.hidden = true;
            }

            // Step 5 also falls in the hidden range above, so the jump to minY happens while the
            // target is invisible.
            if (steps == 5) {
                target.posX = minY;
                target.driftSpeed = 0;
                target.moveSpeed = 100;
            }

            if (steps == 6) {
                createBarrage(2, 5, 10, false);
                target.moveSpeed = 0;
                emitEffect(1, target2);
                // Hit effect at minY and at target2's half-height point, each offset by a random
                // jitter.
                GameScene2.spawnEffectAt((short) 1, 0, minY + TrigMath.randomNonZero(5), target2.posY - target2.heightPx / 2 + TrigMath.randomNonZero(5), facing, previousTarget);
                GameScene2.spawnEffectAt((short) 90, 0, minY, target2.posY + 10, facing, previousTarget);
            }
        } else {
            if (!isActorGone(1)) {
                target.baseY = y;
                target.hidden = false;
                target.moveSpeed = 0;
            }

            emitEffect(0, target2);
            onStart();
        }

    }

    /**
     * The end check does not return, so after onStart the step logic below still runs in the same
     * call.
     */
    private void updateSecondWave() {
        if (steps > maxSteps || isActorGone(1)) {
            if (!isActorGone(1)) {
                target.baseY = y;
                target.moveSpeed = 0;
                target.driftSpeed = 0;
            }

            onStart();
        }

        // Speed rises 0, 10, 20 over steps 0 to 2, then falls 30, 20, 10 over steps 3 to 5, and
        // stops at step 6.
        if (steps < 3) {
            target.moveSpeed = 10 * steps;
            target.driftSpeed = speedX;
        } else if (steps < 6) {
            target.moveSpeed = 10 * (6 - steps);
            target.driftSpeed = speedX;
        }

        if (steps == 6) {
            target.moveSpeed = 0;
            target.driftSpeed = 0;
        }

        // Step 17 turns the target around: a stateCode of 0 becomes 2 and any other value becomes
        // 0. speedX is then -20 for the new state 0 and 20 for state 2.
        if (steps == 17) {
            target.stateCode = target.stateCode == 0 ? 2 : 0;
            speedX = 20;
            if (target.stateCode == 0) {
                speedX = -20;
            }

            emitEffect(0, target2);
        }

        if (steps == 8 || steps == 13) {
            GameScene2.spawnEffectAt((short) 1, 0, minY + TrigMath.randomNonZero(5), target2.posY - target2.heightPx / 2 + TrigMath.randomNonZero(5), facing, previousTarget);
        }

        // Second hop: steps 18 to 21 give 5 up to 20, steps 22 to 25 give 15 down to 0, both along
        // the new speedX.
        if (steps > 17) {
            if (steps < 22) {
                target.moveSpeed = 5 * (steps - 17);
                target.driftSpeed = speedX;
            } else if (steps < 26) {
                target.moveSpeed = 5 * (25 - steps);
                target.driftSpeed = speedX;
            }
        }

    }

    /**
     * Here projectiles holds Particle shots launched at step 2, one per listed enemy, and each
     * shot leaves a trail sprite on every update.
     */
    private void updateTargeting() {
        int i;
        // each projectile leaves a short-lived trail sprite at its position
        for (i = 0; i < projectiles.size(); i++) {
            Particle p = (Particle) projectiles.get(i);
            // The trail is created before step() moves the shot, so it marks the position the shot
            // is leaving.
            MovingSprite p2 = new MovingSprite(p.positionX, p.positionY);
            p2.fadeLimit = TrigMath.randomBelow(imageEast.frameDelay);
            particles.add(p2);
            p.step();
            // When a shot arrives, the hit effect is placed on its own target's half-height point,
            // not on target2.
            if (p.ticks >= p.duration) {
                GameScene2.spawnEffectAt((short) 1, 0, p.target.posX + TrigMath.randomNonZero(5), p.target.posY - p.target.heightPx / 2 + TrigMath.randomNonZero(5), facing, previousTarget);
                projectiles.remove(p);
                --i;
            }
        }

        for (i = 0; i < particles.size(); i++) {
            MovingSprite p2 = (MovingSprite) particles.get(i);
            MovingSprite current = p2;
            ++p2.frameCount;
            if (current.frameCount >= 2) {
                particles.remove(current);
                --i;
            }
        }

        ObjectInfo info;
        Character enemy;
        // Entries that are null, or whose itemId and kind find no character, are skipped and get
        // no shot.
        if (steps == 2) {
            for (i = 0; i < effect.size(); i++) {
                info = (ObjectInfo) effect.get(i);
                if (info != null) {
                    enemy = Character.findCharacter((int) info.itemId, info.kind);
                    if (enemy != null) {
                        Particle p = new Particle();
                        Particle p2;
                        (p2 = createProjectile(enemy.posX - x, enemy.posY - enemy.heightPx / 2 - y, p)).target = enemy;
                        projectiles.add(p2);
                    }
                }
            }
        }

        // With no enemy found at step 2 the list stays empty, so the routine ends as soon as steps
        // reaches maxSteps.
        if (steps >= maxSteps && projectiles.size() == 0) {
            onStart();
        }

    }

    /**
     * Charge curve: steps 0 to 4 give 70 times steps (up to 280), steps 5 to 10 hold 330, and
     * steps 11 to 13 fall 220, 110, 0. The target is snapped to minY and maxX at step 10, and step
     * 13 delivers the hits. The strict less-than means the step equal to maxSteps already runs the
     * finishing branch.
     */
    private void updateCharge() {
        if (steps < maxSteps && !isActorGone(1)) {
            if (steps < 5) {
                target.moveSpeed = 70 * steps;
            } else if (steps >= 5 && steps <= 10) {
                target.moveSpeed = 330;
            } else if (steps <= 13) {
                target.moveSpeed = (13 - steps) * 110;
            }

            if (steps == 10) {
                target.posX = minY;
                target.posY = maxX;
            }

            if (steps == 13) {
                createBarrage(3, 5, 10, false);
                target.moveSpeed = 0;
                if (!isActorGone(2)) {
                    GameScene2.spawnEffectAt((short) 1, 0, minY + TrigMath.randomNonZero(5), target2.posY - target2.heightPx / 2 + TrigMath.randomNonZero(5), facing, previousTarget);
                }

                GameScene2.spawnEffectAt((short) 9, 0, minY, maxX, facing, previousTarget);
                emitEffect(2, target2);
                // The extra effect 20 below maxX appears only when tickCount is exactly 22.
                if (tickCount == 22) {
                    GameScene2.spawnEffectAt((short) 45, 0, minY, maxX + 20, facing, previousTarget);
                }
            }
        } else {
            if (!isActorGone(1)) {
                target.baseY = y;
            }

            onStart();
        }

    }

    private void updateBarrage() {
        if (steps == 12) {
            // With more than one listed enemy each found one is hit; with one entry or none only
            // target2 is hit.
            if (effect.size() > 1) {
                for (int i = 0; i < effect.size(); i++) {
                    ObjectInfo info = (ObjectInfo) effect.get(i);
                    if (info != null) {
                        Character enemy = Character.findCharacter((int) info.itemId, info.kind);
                        if (enemy != null) {
                            emitEffect(1, enemy);
                        }
                    }
                }
            } else {
                emitEffect(1, target2);
            }

            GameScene2.spawnEffectAt((short) 8, 0, minY, maxX, facing, previousTarget);
            // A single sprite moving 10 per frame, in the positive direction when facing is 2 and
            // negative otherwise, with fadeStep 12.
            MovingSprite i = new MovingSprite(x + offsets[4][0], y + 30);
            i.velocityX = -10;
            if (facing == 2) {
                i.velocityX = 10;
            }

            i.fadeStep = 12;
            projectiles.add(i);
        }

        if (steps == 13) {
            createBarrage(1, 6, 12, false);
            int dx = -10;
            if (facing == 2) {
                dx = 10;
            }

            // The beam runs from the sprite's start point to 12 moves of dx further, so with
            // facing 2 it ends 120 to the right.
            GameScene2.spawnBeamEffect((short) 62, 0, x + offsets[4][0], y + 30, x + offsets[4][0] + dx * 12, y + 30, facing, previousTarget);
        }

        for (int j = 0; j < projectiles.size(); j++) {
            MovingSprite p = (MovingSprite) projectiles.get(j);
            p.advanceFrame();
            // With fadeStep 12 the sprite flickers randomly while frameCount is below 10 and holds
            // fadeLimit 2 for its last two frames.
            if (p.frameCount < p.fadeStep - 2) {
                p.fadeLimit = TrigMath.randomBelow(2);
            } else {
                p.fadeLimit = 2;
            }

            // On every third step each live sprite drops effect 59 at its position, before the
            // expiry check.
            if (steps % 3 == 0) {
                GameScene2.spawnEffectAt((short) 59, 0, p.posX, p.posY, facing, previousTarget);
            }

            if (p.frameCount >= p.fadeStep) {
                projectiles.remove(p);
                --j;
            }
        }

        if (steps >= maxSteps && projectiles.size() == 0) {
            onStart();
        }

    }

    private void updateBossFight() {
        // Ends when shots are done after maxSteps or when actor 3 is gone; like updateSecondWave
        // it does not return, so the rest of the method still runs in this call.
        if (steps >= maxSteps && projectiles.size() == 0 || isActorGone(3)) {
            if (!isActorGone(1) && target.soundPlayer != null) {
                target.soundPlayer.play((byte) 0);
            }

            onStart();
        }

        if (steps == 2) {
            createBarrage(3, 5, 10, false);
            target.hidden = true;
            if (target.soundPlayer != null) {
                target.soundPlayer.play((byte) 1);
            }

            Particle p4 = new Particle();
            int dx = target2.posX - x;
            int dy = target2.posY - target2.heightPx / 2 - y;
            p4.target = target2;
            Particle p2;
            (p2 = createProjectile(dx, dy, p4)).lifetime = 0;
            p2.direction = facing;
            projectiles.add(p2);
        }

        // projectiles go out to the target (lifetime 0), hop on (1), then return (2)
        for (int i = 0; i < projectiles.size(); i++) {
            Particle p2 = (Particle) projectiles.get(i);
            p2.step();
            if (p2.ticks >= p2.duration) {
                if (p2.lifetime == 2) {
                    target.hidden = false;
                    if (target.soundPlayer != null) {
                        target.soundPlayer.play((byte) 0);
                    }

                    projectiles.remove(p2);
                    --i;
                } else if (p2.ticks == p2.duration) {
                    GameScene2.spawnEffectAt((short) 8, 0, minY, maxX, facing, previousTarget);
                    emitEffect(1, target2);
                }
            }

            if (p2.lifetime == 0 && p2.ticks >= 8) {
                Particle p4 = new Particle();
                int dx = target2.posX - p2.positionX;
                int dy = target2.posY - target2.heightPx / 2 - p2.positionY;
                p4.target = target2;
                Particle p3;
                (p3 = createHomingProjectile(dx, dy, p4, p2.positionX, p2.positionY, target2.posX, target2.posY - target2.heightPx / 2)).lifetime = 1;
                // The hop phase faces away: facing 0 gives direction 2, and any other facing gives
                // 0.
                p3.direction = facing == 0 ? 2 : 0;
                projectiles.add(p3);
                projectiles.remove(p2);
                --i;
            } else if (p2.ticks >= 22 && p2.lifetime == 1) {
                scale = 20;
                Particle p = new Particle();
                Particle p3;
                (p3 = createHomingProjectile(x - p2.positionX, y - p2.positionY, p, p2.positionX, p2.positionY, x, y)).lifetime = 2;
                p3.direction = facing;
                projectiles.add(p3);
                projectiles.remove(p2);
                --i;
            }
        }

    }

    /**
     * Ages the sprites but does not remove them; the routine ends at maxSteps whatever the list
     * holds.
     */
    private void updateReinforce() {
        int i;
        for (i = 0; i < projectiles.size(); i++) {
            ((MovingSprite) projectiles.get(i)).frameCount++;
        }

        if (steps == 6) {
            createBarrage(3, 5, 10, false);
            if (effect.size() > 1) {
                for (i = 0; i < effect.size(); ++i) {
                    ObjectInfo info = (ObjectInfo) effect.get(i);
                    if (info != null) {
                        Character enemy = Character.findCharacter((int) info.itemId, info.kind);
                        if (enemy != null) {
                            GameScene2.spawnEffectAt((short) 8, 0, enemy.posX, enemy.posY - enemy.heightPx / 2, facing, previousTarget);
                            emitEffect(1, enemy);
                        }
                    }
                }
            } else {
                GameScene2.spawnEffectAt((short) 8, 0, minY, maxX, facing, previousTarget);
                emitEffect(1, target2);
            }
        }

        if (steps >= maxSteps) {
            onStart();
        }
    }

    private void updateFinale() {
        if (steps < maxSteps && !isActorGone(1)) {
            // Steps 10 to 12 give 0, 10, 20 and steps 13 to 15 give 30, 20, 10; step 16 stops the
            // target and hits target2.
            if (steps >= 10 && steps <= 16) {
                if (steps < 13) {
                    target.moveSpeed = 10 * (steps - 10);
                    target.driftSpeed = speedX;
                } else if (steps < 16) {
                    target.moveSpeed = 10 * (16 - steps);
                    target.driftSpeed = speedX;
                }

                if (steps == 16) {
                    if (!isActorGone(2)) {
                        // target2.heightPx / 3 << 1 is (heightPx / 3) * 2, so a height of 60
                        // places the effect 40 above posY, then 10 back down: posY - 30.
                        GameScene2.spawnEffectAt((short) 25, 0, target2.posX, target2.posY - (target2.heightPx / 3 << 1) + 10, facing, previousTarget);
                    }

                    target.moveSpeed = 0;
                    target.driftSpeed = 0;
                    emitEffect(1, target2);
                }
            }

            if (steps == 18) {
                GameScene2.spawnTimedEffect((short) 30, 0, x, y + 10, 200, facing, previousTarget);
            }

            if (steps == 26) {
                if (!isActorGone(2)) {
                    createBarrage(2, 5, 10, false);
                    GameScene2.spawnEffectAt((short) 25, 0, target2.posX, target2.posY - (target2.heightPx / 3 << 1) + 5, facing, previousTarget);
                }

                target.moveSpeed = 0;
                target.driftSpeed = 0;
                emitEffect(1, target2);
            }
        } else {
            onStart();
        }

    }

    private void updateClimax() {
        // Steps 12 and 27 each deliver a hit only while actor 2 remains.
        if ((steps == 12 || steps == 27) && !isActorGone(2)) {
            createBarrage(2, 5, 10, false);
            GameScene2.spawnEffectAt((short) 25, 0, target2.posX, target2.posY - (target2.heightPx / 3 << 1) + 10, facing, previousTarget);
            emitEffect(0, target2);
        }

        if (steps == 15) {
            GameScene2.spawnTimedEffect((short) 30, 0, x, y, 300, facing, previousTarget);
        }

        if (steps >= maxSteps && projectiles.size() == 0) {
            onStart();
        }

    }

    /**
     * Fires on every fourth step from 10 up to maxSteps, so the first volley is at step 12. Steps
     * divisible by 8 aim at the next listed enemy while any remain; all other firing steps, and
     * those after the list runs out, send two random shots.
     */
    private void updateSwarm() {
        int i;
        if (steps >= 10 && steps < maxSteps && steps % 4 == 0) {
            // every eighth step aims at the next listed enemy, otherwise fires two random shots
            if (steps % 8 == 0 && spawnIndex < effect.size()) {
                ObjectInfo p = (ObjectInfo) effect.get(spawnIndex);
                // The index advances even when the entry is null or its enemy is not found, so
                // each entry gets one attempt only.
                ++spawnIndex;
                if (p != null) {
                    Character p3 = Character.findCharacter((int) p.itemId, p.kind);
                    if (p3 != null) {
                        Particle p5 = new Particle();
                        int dx = p3.posX - x;
                        int dy = p3.posY - p3.heightPx / 2 - y;
                        p5.target = p3;
                        Particle p6 = createProjectile(dx, dy, p5);
                        projectiles.add(p6);
                    }
                }

                // The barrage runs on every aimed step, whether or not a shot was made.
                createBarrage(3, 5, 10, false);
            } else {
                for (i = 0; i < 2; ++i) {
                    Particle p2 = new Particle();
                    // The random shot goes about 120 out horizontally, mirrored to negative when
                    // facing is 0, with jittered height.
                    int px = 120 + TrigMath.randomNonZero(30);
                    int py = TrigMath.randomNonZero(50);
                    if (facing == 0) {
                        px = -px;
                    }

                    Particle p4 = createProjectile(px, py, p2);
                    projectiles.add(p4);
                }
            }
        }

        for (i = 0; i < projectiles.size(); i++) {
            Particle p2 = (Particle) projectiles.get(i);
            p2.step();
            if (p2.ticks >= p2.duration) {
                GameScene2.spawnEffectAt((short) 61, 0, p2.positionX, p2.positionY, facing, previousTarget);
                // Only shots that carry a target also call emitEffect; the impact effect is drawn
                // for all.
                if (p2.target != null) {
                    emitEffect(0, p2.target);
                }

                projectiles.remove(p2);
                --i;
            }
        }

        if (steps >= maxSteps && projectiles.size() == 0) {
            onStart();
        }

    }

    private void updateHoming() {
        Particle p2;
        int i;
        // One shot at target2 on each of steps 10, 14 and 18, skipped when actor 2 is gone.
        if ((steps == 10 || steps == 14 || steps == 18) && !isActorGone(2)) {
            p2 = new Particle();
            Particle p = createProjectile(target2.posX - x, target2.posY - target2.heightPx / 2 - y, p2);
            projectiles.add(p);
        }

        for (i = 0; i < projectiles.size(); i++) {
            p2 = (Particle) projectiles.get(i);
            p2.step();
            if (p2.ticks >= p2.duration) {
                GameScene2.spawnEffectAt((short) 61, 0, p2.positionX, p2.positionY, facing, previousTarget);
                // A hit reaches target2 only when the roll is 0.
                if (TrigMath.randomBelow(3) == 0) {
                    emitEffect(0, target2);
                }

                projectiles.remove(p2);
                --i;
            }
        }

        if (steps >= maxSteps && projectiles.size() == 0) {
            onStart();
        }

    }

    private void updateSpread() {
        int i;
        Particle p;
        // A single shot at four steps before the end; with maxSteps 20 it fires at step 16.
        if (steps == maxSteps - 4 && !isActorGone(2)) {
            p = new Particle();
            Particle p3 = createProjectile(target2.posX - x, target2.posY - target2.heightPx / 2 - y, p);
            projectiles.add(p3);
        }

        for (i = 0; i < projectiles.size(); i++) {
            p = (Particle) projectiles.get(i);
            p.step();
            // tickCount picks the impact: 150 gives variant 1, 113 gives variant 0, anything else
            // gives variant 2, which draws two effects instead of effect 60.
            int variant = 0;
            if (tickCount == 150) {
                variant = 1;
            } else if (tickCount != 113) {
                variant = 2;
            }

            if (p.ticks >= p.duration) {
                if (variant < 2) {
                    GameScene2.spawnEffectAt((short) 60, variant, p.positionX, p.positionY, facing, previousTarget);
                } else {
                    GameScene2.spawnEffectAt((short) 34, 0, p.positionX, p.positionY, facing, previousTarget);
                    GameScene2.spawnEffectAt((short) 87, unusedLimit, p.positionX, p.positionY, facing, previousTarget);
                }

                projectiles.remove(p);
                --i;
            }
        }

        if (steps >= maxSteps && projectiles.size() == 0) {
            onStart();
        }

    }

    private void updateCooldown() {
        // Pulses on steps 0, 3, 6 and 9; the routine ends at maxSteps without touching
        // projectiles.
        if (steps < 10 && steps % 3 == 0) {
            emitEffect(0, target2);
            GameScene2.spawnEffectAt((short) 1, 0, minY + TrigMath.randomNonZero(15), maxX + TrigMath.randomNonZero(15), facing, previousTarget);
            createBarrage(3, 5, 10, false);
        }

        if (steps >= maxSteps) {
            onStart();
        }

    }


}
