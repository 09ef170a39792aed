/*
 * Runs an actor's per-tick attack routines, each a variant of one pattern: optionally move the
 * actor by speedX/speedY, spawn short-lived Mover objects into particles, age and prune them, fire
 * GameScene effects at the target, and call setupRespawn once phase reaches stateLevel. Phase,
 * stateLevel, speed, mode and the position fields come from SteeringAgent. Only the two restart
 * routines write phase, resetting it to 0, so these routines expect phase to advance elsewhere
 * between calls. Most routines wait until particles is empty before respawning, so spawned movers
 * finish their lifetime first.
 */
package game10;

final public class Actor extends SteeringAgent {
    /**
     * Chooses per-routine differences, such as which effect id is fired or whether trail movers
     * are dropped; it starts at 0.
     */
    private byte variant = 0;
    /**
     * Main list of live movers, or Spoke objects in the restart routines; each routine ages and
     * prunes it every call.
     */
    private ObjectList particles = new ObjectList();
    /**
     * Ring movers from spawnRingBursts that landed on terrain type 0 or 2; the same objects are
     * also in particles.
     */
    private ObjectList extraSprites = new ObjectList();
    /**
     * Null-checked before its y and height are read, but passed to setMode without a check.
     */
    private Player3 target;

    /**
     * The restart routines compare GameCanvas.lastFrameTime - startTime against delay, so both
     * must use the same time units.
     */
    private long startTime;
    private int delay;
    /**
     * count, count2 and lifetime are only read here, as arguments forwarded to spawnSpokes on a
     * restart.
     */
    private int count = 0;
    private int count2, lifetime;

    private void updateVolleys() {
        posX += speedX;
        posY += speedY;

        // On phases 2, 4 and 6 the horizontal move above is overridden and posX is pinned at
        // rightEdge - accel * 24.
        if (phase == 2 || phase == 4 || phase == 6) {
            posX = rightEdge - accel * 24;
        }
        if (phase >= 7) {
            // From phase 7 speedX grows by 2 * accel while it is at most 20; with accel 3 it goes
            // 18, 24 and then stops growing.
            if (speedX <= 20) {
                speedX += accel << 1;
            }
        }
        for (int i = 0; i < particles.size(); i++) {
            Mover ev2;
            ev2 = (Mover) particles.get(i);
            ev2.advance();
            if (mode == 0) {
                // In mode 0 a mover's style is reset to 0 once it has aged two ticks.
                if (ev2.elapsedTicks == 2) {
                    ev2.style = 0;
                }
            }
            if (ev2.elapsedTicks >= ev2.renderFrames) {
                particles.remove(ev2);
                // The index steps back after a removal so the loop reads slot i again instead of
                // skipping an entry.
                i--;
            }
        }
        if (phase < stateLevel) {
            if (mode == 1) {
                // Spawns countBase[phase] + 1 movers in a column centred on posY, 20 apart; for 4
                // the offsets are -40, -20, 0, 20, 40 with lifetimes 2, 4, 6, 4, 2, longest in the
                // middle.
                for (int j = 0; j <= countBase[phase]; j++) {
                    Mover ev2 = new Mover();
                    ev2.x = posX;
                    ev2.y = posY - countBase[phase] * 10 + j * 20;
                    if (countBase[phase] >= 2) {
                        if (countBase[phase] == 2) {
                            if (j == 1) {
                                ev2.renderFrames = 4;
                            } else {
                                ev2.renderFrames = 2;
                            }
                        } else if (countBase[phase] == 3) {
                            if (j == 1 || j == 2) {
                                ev2.renderFrames = 4;
                            } else {
                                ev2.renderFrames = 2;
                            }
                        } else {
                            if (j == 2) {
                                ev2.renderFrames = 6;
                            } else if (j == 1 || j == 3) {
                                ev2.renderFrames = 4;
                            } else {
                                ev2.renderFrames = 2;
                            }
                        }
                    } else {
                        ev2.renderFrames = 2;
                    }
                    particles.add(ev2);
                }
            } else {
                // Outside mode 1 only a count of 2 spawns anything: one style-1 mover at the actor
                // that lives 4 ticks.
                if (countBase[phase] == 2) {
                    Mover ev2 = new Mover();
                    ev2.x = posX;
                    ev2.y = posY;
                    ev2.style = 1;
                    ev2.renderFrames = 4;
                    particles.add(ev2);

                }
            }
        }
        if (phase >= stateLevel) {
            // Respawns only after every mover has expired, so the last volley plays out.
            if (particles.size() == 0) {
                setupRespawn();
            }
        }
    }

    /**
     * Ages each mover by one tick and drops it on the third; the removal pass runs before
     * spawning, so a new mover is not aged on the tick it appears.
     */
    private void tickShots() {
        for (int i = 0; i < particles.size(); i++) {
            Mover ev2 = (Mover) particles.get(i);
            ev2.elapsedTicks++;
            if (ev2.elapsedTicks >= 3) {
                particles.remove(ev2);
                i--;
            }
        }
        if (phase >= stateLevel) {
            if (particles.size() == 0) {
                setupRespawn();
            }
        } else {
            // Variants 2 and 3 add one mover at a random offset on even phases only.
            if (variant == 2 || variant == 3) {
                if (phase % 2 == 0) {
                    // 弾を生成
                    Mover ev2 = new Mover(posX + MathUtil.randomNonZero(15),
                            posY + MathUtil.randomNonZero(20));
                    particles.add(ev2);

                }
            }
        }
    }

    /**
     * On phase 1 it aims speedX/speedY at the target through computeScale with speed 14; on later
     * phases it moves and, for variant 1, leaves a trail mover each tick; at stateLevel it
     * switches mode and fires hit effects at targetX/targetY.
     */
    private void runAimedPhase() {
        if (phase == stateLevel) {
            setMode(1, target);
            // Variant 1 fires effect 25 and other variants effect 8; effect 93 with pattern 2
            // follows for all.
            if (variant == 1) {
                GameScene.makeEffect((short) 25, 0,
                        targetX, targetY,
                        turnState,
                        effectParam);
            } else {
                GameScene.makeEffect((short) 8, 0, targetX, targetY, turnState,
                        effectParam);
            }
            GameScene.makeEffect((short) 93, 2,
                    targetX, targetY,
                    turnState,
                    effectParam);
        }
        if (phase >= stateLevel) {
            if (particles.size() == 0) {
                setupRespawn();
            }
        } else if (phase > 0) {
            if (variant == 1) {
                Mover ev2 = new Mover(posX, posY);
                particles.add(ev2);
            }

            posX += speedX;
            posY += speedY;
        }
        // The aim step runs after this tick's move, so the first move uses whatever speed was set
        // before phase 1.
        if (phase == 1) {
            if (target != null) {
                // Aims at the target's y minus half its height, recomputed each time phase 1 runs.
                targetY = target.y - target.height / 2;
            }
            int dx = targetX - (posX);
            int dy = targetY - (posY);
            speed = 14;
            computeScale(dx, dy, null);
            // Raising the limit by 2 gives the actor two more moving phases before the hit check
            // at stateLevel.
            stateLevel += 2;

        }
        for (int i = 0; i < particles.size(); i++) {
            Mover ev2 = (Mover) particles.get(i);
            ev2.elapsedTicks++;
            // Trail movers live 4 ticks.
            if (ev2.elapsedTicks >= 4) {
                particles.remove(ev2);
                i--;
            }
        }
    }

    private void spawnSpreadShot() {
        if (phase < stateLevel) {
            if (phase % 2 == 0) {
                Mover ev2 = new Mover();
                ev2.x = posX + MathUtil.randomNonZero(20);
                ev2.y = posY + MathUtil.randomNonZero(20);
                // Only when tickCount is 138 does a new mover get a random style from
                // MathUtil.randomBelow(2); others keep their default.
                if (tickCount == 138) {
                    ev2.style = MathUtil.randomBelow(2);
                }
                particles.add(ev2);
            }
        }
        // Uses a strict comparison, so the respawn check starts one phase later than the spawning
        // stops.
        if (phase > stateLevel) {
            if (particles.size() == 0) {
                setupRespawn();
            }
        }
        for (int i = 0; i < particles.size(); i++) {
            Mover ev2 = (Mover) particles.get(i);
            ev2.elapsedTicks++;
            // Movers here live 6 ticks, longer than in the other routines.
            if (ev2.elapsedTicks >= 6) {
                particles.remove(ev2);
                i--;
            }
        }

    }

    private void spawnRingBursts() {
        // Respawns without waiting for particles to empty.
        if (phase >= stateLevel) {
            setupRespawn();
        }
        if (phase == 0) {
            // 弾を設置
            int angle = 0;
            // Phase 0 places 8 movers on an ellipse with half-widths 45 and 35, stepping the angle
            // by 45.
            for (int j = 0; j < 8; j++) {
                Mover ev2 = new Mover(posX + MathUtil.cos(angle) * 45 / 1000,
                        posY + MathUtil.sin(angle) * 35 / 1000);
                particles.add(ev2);

                angle += 45;
            }
        }
        // Local count shadows the field; it only alternates which landed ring movers fire effect
        // 110.
        int count = 0;
        if (phase == 3) {
            int angle = 0;
            for (int j = 0; j < 12; j++) {
                Mover ev2 = new Mover(posX + MathUtil.cos(angle) * 75 / 1000,
                        posY + MathUtil.sin(angle) * 45 / 1000);
                particles.add(ev2);
                int type;
                // Variants 11 and 12 keep ring movers on terrain type 0 or 2 in extraSprites and
                // fire effect 110 there.
                if ((variant == 11 || variant == 12)
                        && ((type = GameCanvas.worldScreen.terrainAt(ev2.x, ev2.y)) == 0 || type == 2)) {
                    extraSprites.add(ev2);
                    GameScene.makeEffect((short) 110, 0,
                            ev2.x, ev2.y,
                            turnState,
                            effectParam);
                }
                angle += 30;
            }

        }
        if (phase == 6) {
            if (variant != 12) {
                int angle = 0;
                // Phase 6 rings have 24 movers, 15 apart; with count starting at 1, every second
                // landed mover fires an effect.
                for (int j = 0; j < 24; j++) {
                    count++;
                    Mover ev2 = new Mover(posX + MathUtil.cos(angle) * 85 / 1000,
                            posY + MathUtil.sin(angle) * 55 / 1000);
                    particles.add(ev2);
                    int type;
                    if (variant == 11
                            && ((type = GameCanvas.worldScreen.terrainAt(ev2.x, ev2.y)) == 0 || type == 2)) {
                        extraSprites.add(ev2);
                        if (count % 2 == 0) {
                            GameScene.makeEffect((short) 110, 0,
                                    ev2.x, ev2.y,
                                    turnState,
                                    effectParam);
                        }
                    }
                    angle += 15;
                }
            }
        }
        if (phase == 10) {
            if (variant == 11) {
                int angle = 0;
                // The phase-10 ring uses 32 steps of 11, which sums to 352.
                for (int j = 0; j < 32; j++) {
                    count++;
                    Mover ev2 = new Mover(posX + MathUtil.cos(angle) * 115 / 1000,
                            posY + MathUtil.sin(angle) * 80 / 1000);
                    particles.add(ev2);
                    int type;
                    if (variant == 11
                            && ((type = GameCanvas.worldScreen.terrainAt(ev2.x, ev2.y)) == 0 || type == 2)) {
                        extraSprites.add(ev2);
                        if (count % 2 == 0) {
                            GameScene.makeEffect((short) 110, 0,
                                    ev2.x, ev2.y,
                                    turnState,
                                    effectParam);
                        }
                    }
                    angle += 11;
                }
            }
        }
        for (int i = 0; i < particles.size(); i++) {
            Mover ev2 = (Mover) particles.get(i);
            ev2.elapsedTicks++;
            if (ev2.elapsedTicks >= 3) {
                particles.remove(ev2);
                i--;
            }
        }
        int count2 = 0;
        // A mover in both lists gains two ticks per call while still in particles: for one spawned
        // this tick that is 1 and 2 now, 3 and 4 next call, then 5 to 8, so it leaves extraSprites
        // on the sixth call.
        for (int j = 0; j < extraSprites.size(); j++) {
            Mover ev2 = (Mover) extraSprites.get(j);
            ev2.elapsedTicks++;
            if (ev2.elapsedTicks >= 8) {
                // Local count2 lets only every other expiring sprite fire effect 63.
                if (count2 % 2 == 0) {
                    GameScene.makeEffect((short) 63, 0,
                            ev2.x, ev2.y,
                            turnState, effectParam);
                }
                count2++;
                extraSprites.remove(ev2);
                j--;
            }
        }

    }

    /**
     * Updates every Spoke and empties the list once phase reaches stateLevel. It then respawns if
     * delay has passed since startTime; otherwise it starts another round with a new random
     * stateLevel, phase reset to 0 and fresh spokes.
     */
    private void restartAfterTimeout() {
        for (int i = 0; i < particles.size(); i++) {
            Spoke ev2;
            ev2 = (Spoke) particles.get(i);
            ev2.update();
            // The check is inside the loop, but phase does not change during it, so either every
            // spoke is removed or none is.
            if (phase >= stateLevel) {
                particles.remove(ev2);
                i--;
            }
        }

        if (phase >= stateLevel) {
            if (GameCanvas.lastFrameTime - startTime >= delay) {
                particles.clear();
                setupRespawn();

            } else {
                // The new round length comes from MathUtil.randomRange(4, 6).
                stateLevel = MathUtil.randomRange(4, 6);
                phase = 0;
                spawnSpokes(speed, count2, lifetime, 0, count);
            }
        }
    }

    /**
     * Same as restartAfterTimeout except that 10 is passed as the fourth spawnSpokes argument
     * instead of 0.
     */
    private void restartAfterTimeoutAlt() {
        for (int i = 0; i < particles.size(); i++) {
            Spoke ev2;
            ev2 = (Spoke) particles.get(i);
            ev2.update();
            if (phase >= stateLevel) {
                particles.remove(ev2);
                i--;
            }
        }
        if (phase >= stateLevel) {
            if (GameCanvas.lastFrameTime - startTime >= delay) {
                particles.clear();
                setupRespawn();
            } else {
                stateLevel = MathUtil.randomRange(4, 6);
                phase = 0;
                spawnSpokes(speed, count2, lifetime, 10, count);
            }
        }
    }

    /**
     * Works like runAimedPhase but always leaves a trail mover while moving and fires only effect
     * 25 at stateLevel.
     */
    private void runTargetedPhase() {
        if (phase == stateLevel) {
            setMode(1, target);
            GameScene.makeEffect((short) 25, 0, targetX, targetY, turnState,
                    effectParam);
        }
        if (phase >= stateLevel) {
            if (particles.size() == 0) {
                setupRespawn();
            }
        } else if (phase > 0) {
            Mover ev2 = new Mover(posX, posY);
            particles.add(ev2);

            posX += speedX;
            posY += speedY;

        }
        if (phase == 1) {
            if (target != null) {
                targetY = target.y - target.height / 2;
            }
            int dx = targetX - (posX);
            int dy = targetY - (posY);
            speed = 14;
            computeScale(dx, dy, null);
            stateLevel += 2;

        }
        for (int i = 0; i < particles.size(); i++) {
            Mover ev2 = (Mover) particles.get(i);
            ev2.elapsedTicks++;
            if (ev2.elapsedTicks >= 4) {
                particles.remove(ev2);
                i--;
            }
        }
    }

    /**
     * Unlike the aimed routines it does no aiming step, so it flies on the preset speedX/speedY;
     * any nonzero variant leaves a trail.
     */
    private void runHomingPhase() {
        if (phase == stateLevel) {
            if (target != null) {
                setMode(1, target);
                if (variant == 5) {
                    GameScene.makeEffect((short) 25, 4, targetX, targetY, turnState,
                            effectParam);
                } else {
                    GameScene.makeEffect((short) 25, 0, targetX, targetY, turnState,
                            effectParam);
                }
            }
        }
        if (phase >= stateLevel) {
            // Effect 93 is placed at the actor's own position rather than the target; variant 5
            // selects pattern 3 here and pattern 4 for effect 25.
            if (phase == stateLevel) {
                if (target != null) {
                    int pattern = 0;
                    if (variant == 5) {
                        pattern = 3;
                    }
                    GameScene.makeEffect((short) 93, pattern,
                            posX, posY,
                            turnState,
                            effectParam);
                }
            }
            if (particles.size() == 0) {
                setupRespawn();
            }
        } else {
            if (variant > 0) {
                Mover ev2 = new Mover(posX, posY);
                particles.add(ev2);
            }
            posX += speedX;
            posY += speedY;
        }
        for (int i = 0; i < particles.size(); i++) {
            Mover ev2 = (Mover) particles.get(i);
            ev2.elapsedTicks++;
            if (ev2.elapsedTicks >= 3) {
                particles.remove(ev2);
                i--;
            }
        }
    }

    /**
     * Places its hit effects at the target's live position rather than targetX/targetY, each at
     * the target's y minus half its height.
     */
    private void runDoubleShotPhase() {
        if (phase == stateLevel) {
            setMode(1, target);
            if (target != null) {
                // Since phase equals stateLevel here, the pattern is 0 when stateLevel is 0 to 2
                // and 1 otherwise; with 5 it is 1.
                GameScene.makeEffect((short) 19, phase / 3 == 0 ? 0 : 1, target.x,
                        target.y - target.height / 2, turnState, effectParam);
                GameScene.makeEffect((short) 93, 0,
                        target.x, target.y - target.height / 2,
                        turnState,
                        effectParam);
                if (variant == 2) {
                    GameScene.makeEffect((short) 108, 6,
                            target.x, target.y - target.height / 2,
                            turnState,
                            effectParam);
                }
            }
        }
        if (phase >= stateLevel) {
            if (particles.size() == 0) {
                setupRespawn();
            }
        } else {
            // Variant 2 drops a pair of movers 16 above and 16 below the actor.
            if (variant == 2) {
                Mover ev2 = new Mover(posX, posY - 16);
                particles.add(ev2);
                Mover ev3 = new Mover(posX, posY + 16);
                particles.add(ev3);
            }

            posX += speedX;
            posY += speedY;

        }
        for (int i = 0; i < particles.size(); i++) {
            Mover ev2 = (Mover) particles.get(i);
            ev2.elapsedTicks++;
            if (ev2.elapsedTicks >= 3) {
                particles.remove(ev2);
                i--;
            }
        }
    }

    /**
     * Snaps the actor to the target each call: variant 0 to half its height above target.y,
     * variant 1 to 8 above its full height; other variants keep posY.
     */
    private void followTarget() {
        if (target != null) {
            posX = target.x;
            if (variant == 0) {
                posY = target.y - target.height / 2;
            } else if (variant == 1) {
                posY = target.y - target.height - 8;
            }

        }

        if (phase >= stateLevel) {
            setupRespawn();
        }
    }

    /**
     * Advances each mover and adds 1 to velocityY each tick; nothing is pruned here, and respawn
     * ignores the list.
     */
    private void ageShots() {
        for (int i = 0; i < particles.size(); i++) {
            Mover ev2;
            ev2 = (Mover) particles.get(i);
            ev2.advance();
            ev2.velocityY++;
        }

        if (phase >= stateLevel) {
            setupRespawn();
        }
    }

    private void expireShots() {
        // Phase 10 resets activeIndex to -1.
        if (phase == 10) {
            activeIndex = -1;
        }
        for (int i = 0; i < particles.size(); i++) {
            Mover ev2;
            ev2 = (Mover) particles.get(i);
            ev2.advance();
            // Until fireFrame a mover accelerates by 1 in y each tick; at fireFrame it stops and
            // checks the terrain under it.
            if (ev2.elapsedTicks < ev2.fireFrame) {
                // 重力！
                ev2.velocityY++;

            } else if (ev2.elapsedTicks == ev2.fireFrame) {
                // 地形と接触しないかチェック
                ev2.velocityX = 0;
                ev2.velocityY = 0;

                int type1 = GameCanvas.worldScreen.terrainAt(ev2.x, ev2.y);
                // Any terrain other than type 0 or 2 pushes elapsedTicks to 100, so the mover is
                // removed in the check below.
                if (type1 != 0 && type1 != 2) {
                    // 削除(強制)
                    ev2.elapsedTicks = 100;
                }
            }

            if (ev2.elapsedTicks >= 100
                    || ev2.elapsedTicks >= ev2.renderFrames) {

                particles.remove(ev2);
                i--;
            }
        }
        if (phase >= stateLevel) {
            setupRespawn();
        }
    }

    /**
     * Like expireShots, but movers that settle on allowed terrain may turn into homing movers
     * whose style counts up at the end of their life.
     */
    private void updateHomingShots() {
        if (phase == 10) {
            activeIndex = -1;
        }
        for (int i = 0; i < particles.size(); i++) {
            Mover ev2;
            ev2 = (Mover) particles.get(i);
            ev2.advance();

            if (ev2.homing == 1) {
                // With renderFrames 20, elapsedTicks 19 gives style 1 and 20 gives style 2; any
                // result outside 0 to 2 is clamped to 2.
                if (ev2.elapsedTicks > ev2.renderFrames - 2) {
                    ev2.style = 2 - (ev2.renderFrames - ev2.elapsedTicks);
                }
                if (ev2.style > 2 || ev2.style < 0) {
                    ev2.style = 2;
                }
            }

            if (ev2.elapsedTicks < ev2.fireFrame) {
                // 重力！
                ev2.velocityY++;

            } else if (ev2.elapsedTicks == ev2.fireFrame) {
                // 地形と接触しないかチェック
                ev2.velocityX = 0;
                ev2.velocityY = 0;

                int type1 = GameCanvas.worldScreen.terrainAt(ev2.x, ev2.y);
                if (type1 != 0 && type1 != 2) {
                    // 削除(強制)
                    ev2.elapsedTicks = 100;
                } else {
                    // Unless tickCount is 115, a settled mover of style 2 or 3 has an even chance
                    // to start homing, with its style reset to 0.
                    if (tickCount != 115) {

                        // 設置して、ホーミングを始める
                        if (MathUtil.randomBelow(2) == 0) {

                            if (ev2.style == 2 || ev2.style == 3) {
                                ev2.homing = 1;
                                ev2.style = 0;
                            }
                        }
                    }
                }
            }

            if (ev2.elapsedTicks >= 100
                    || ev2.elapsedTicks >= ev2.renderFrames) {

                particles.remove(ev2);
                i--;
            }
        }
        // && binds tighter than ||, so phase 80 or more respawns even while movers are still
        // alive.
        if (phase >= stateLevel && particles.size() == 0 || phase >= 80) {
            setupRespawn();
        }

    }

    /**
     * Through stateLevel inclusive it scatters three jittered movers around the actor each tick
     * and moves; at stateLevel it fires effect 1 at the target and respawns once all movers are
     * gone.
     */
    private void runChargePhase() {
        if (phase <= stateLevel) {
            for (int j = 0; j < 3; j++) {
                Mover ev3 = new Mover(posX + MathUtil.randomNonZero(4),
                        posY + MathUtil.randomNonZero(4));
                // A random starting age from randomBelow(3) staggers the 4-tick lifetimes, so some
                // movers vanish sooner.
                ev3.elapsedTicks = MathUtil.randomBelow(3);
                particles.add(ev3);
            }
            posX += speedX;
            posY += speedY;
        }
        if (phase == stateLevel) {
            GameScene.makeEffect((short) 1, 0, targetX, targetY,
                    turnState,
                    effectParam);
        }
        if (phase >= stateLevel) {
            if (particles.size() == 0) {
                setupRespawn();
            }
        }

        for (int i = 0; i < particles.size(); i++) {
            Mover ev2;
            ev2 = (Mover) particles.get(i);
            // Each mover's y grows by 2 per tick while it ages.
            ev2.y += 2;
            ev2.elapsedTicks++;
            if (ev2.elapsedTicks >= 4) {
                particles.remove(ev2);
                i--;
            }
        }
    }
}
