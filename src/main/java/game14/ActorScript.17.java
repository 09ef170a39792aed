/*
 * Drives several scripted visual sequences for an actor. Each private routine reads the inherited
 * steps counter and tickCount and fires GameScene2.playEffect calls at set step values around two
 * actors, target and target2. Short-lived objects are kept in two ObjectLists, projectiles and
 * particles. Each call steps or ages them and drops them once they pass a limit, removing first
 * and then decrementing the loop index so the element shifted into that slot is not skipped. When
 * steps reaches maxSteps, and for some routines once a list has drained, the routine calls
 * onStart.
 */
package game14;

public final class ActorScript extends SteeringAgent {
    /**
     * Holds Particle objects in updateAttackSequence and spawnEnemyShots but MovingSprite objects
     * in updateHitSparks, so each cast assumes the list holds only the current routine's kind of
     * object.
     */
    private ObjectList projectiles;
    /**
     * Next entry of the inherited effect list for spawnEnemyShots to read. It moves forward even
     * when the entry is null or its actor is not found, so each entry is tried once, and nothing
     * in this class resets it.
     */
    private int spawnIndex;
    /**
     * Rows are picked by (steps - 2) / 2 in updateAttackSequence, and column 0 of the chosen row
     * shifts the launch point.
     */
    private int[][] dropOffsets;
    /**
     * Holds MovingSprite objects for the play routines and Particle objects for the tickCount 301
     * branch of updateAttackSequence.
     */
    private ObjectList particles;

    /**
     * Second actor that most hits and reactions are centred on. Several routines dereference it
     * without a null check.
     */
    private Character target2;

    /**
     * Launches one projectile from the target's side toward target2 on every even step after 3,
     * moves all live projectiles, and plays impact effects when each one finishes.
     */
    private void updateAttackSequence() {
        int index;
        // && binds tighter than ||, so isActorGone(1) alone ends the sequence. The target is
        // un-hidden first so it cannot stay hidden if the sequence ends between steps 2 and 15.
        // The method does not return after onStart, so this call still runs to the end.
        if (steps >= maxSteps && projectiles.size() == 0 || isActorGone(1)) {
            if (target != null) {
                target.hidden = false;
            }
            onStart();
        }

        Particle p;
        int i;
        for (i = 0; i < projectiles.size(); i++) {
            (p = (Particle)projectiles.get(i)).step();
            if (p.ticks >= p.originY) {
                setTimedRandomValue(5, 5, 10, true);
                // Impact variant 4 is the default; projectiles tagged lifetime 2 (those launched
                // on steps 8 and 14) use variant 3.
                index = 4;
                if (p.lifetime == 2) {
                    index = 3;
                }

                GameScene2.playEffect((short)25, index, p.startX + TrigMath.randomNonZero(20), p.startY + TrigMath.randomNonZero(20), facing, previousTarget);
                GameScene2.playEffect((short)108, 7, p.startX, p.startY, facing, previousTarget);
                GameScene2.playEffect((short)35, 0, p.startX, p.startY, facing, previousTarget);
                projectiles.remove(p);
                --i;
            }
        }

        // The target stays hidden from step 2 until step 15. Unlike the check above, this line
        // does not test target for null.
        if (steps == 2) {
            target.hidden = true;
        } else if (steps == 15) {
            target.hidden = false;
        }

        // every second step after the third launches the next projectile from the drop offsets
        if (steps > 3 && steps % 2 == 0 && !isActorGone(3)) {
            i = 25;
            // Steps 4, 6, 8 give rows 1, 2, 3, so row 0 is never used. Once the row index reaches
            // dropOffsets.length the method returns, which also skips the tickCount 301 particle
            // update below.
            if ((index = (steps - 2) / 2) >= dropOffsets.length) {
                return;
            }

            // The launch point sits 25 pixels to the right, or 25 to the left when facing is 0.
            if (facing == 0) {
                i = -25;
            }

            Particle p2;
            (p2 = computeScaledSizeTo(target.posX + dropOffsets[index][0] - target2.posX + i, target.posY - target.size / 2 + dropOffsets[index][0] - (target2.posY - target2.size / 2), new Particle(), target.posX + dropOffsets[index][0] + i, target.posY - target.size / 2 + dropOffsets[index][0], target2.posX, target2.posY - target2.size / 2)).lifetime = 1;
            // Only the projectiles launched on steps 8 and 14 get tag 2, which switches their
            // impact variant.
            if (steps == 8 || steps == 14) {
                p2.lifetime = 2;
            }

            GameScene2.playEffect((short)1, 0, target.posX + dropOffsets[index][0] + i, target.posY - target.size / 2 + dropOffsets[index][0] - 10, facing, previousTarget);
            projectiles.add(p2);
        }

        // Particle i starts moving only once steps exceeds 4 * i, so the motion is staggered. For
        // example, particle 2 first steps on step 9.
        if (tickCount == 301) {
            for (i = 0; i < particles.size(); ++i) {
                if (steps > i << 2) {
                    ((Particle)particles.get(i)).step();
                }
            }
        }
    }

    /**
     * Plays periodic hit effects on target2 and a short burst of sprites beside this actor until
     * maxSteps. Sprite aging below the else runs on every call, including the one that calls
     * onStart.
     */
    private void updateHitSparks() {
        if (steps >= maxSteps) {
            onStart();
        } else {
            if (steps == 5 && tickCount == 311) {
                GameScene2.playEffect((short)174, 0, target2.posX, target2.posY, facing, target2);
            }

            // Fires on steps 5, 10, 15 and so on. For tickCount 221 and 311, a coin flip switches
            // the variant from 1 to 3.
            if (steps > 4 && steps % 5 == 0 && target2 != null) {
                setTimedRandomValue(5, 5, 10, true);
                setMovementMode(1, target2);
                int index = 1;
                if ((tickCount == 221 || tickCount == 311) && TrigMath.randomBelow(2) == 0) {
                    index = 3;
                }

                // The vertical spread is up to three quarters of target2's size above posY, using
                // integer division. For example, size 10 gives 10 / 4 * 3 = 6.
                GameScene2.playEffect((short)38, index, target2.posX + TrigMath.randomNonZero(15), target2.posY - TrigMath.randomRange(0, target2.size / 4 * 3), facing, previousTarget);
                // For most tickCounts the second effect fires only on step 10. For 221 and 311 it
                // fires on every fifth step, with a coin flip between variants 3 and 8.
                if (steps == 10 || tickCount == 221 || tickCount == 311) {
                    index = 3;
                    if ((tickCount == 221 || tickCount == 311) && TrigMath.randomBelow(2) == 0) {
                        index = 8;
                    }

                    GameScene2.playEffect((short)108, index, target2.posX + TrigMath.randomNonZero(15), target2.posY - TrigMath.randomRange(0, target2.size / 4 * 3), facing, previousTarget);
                }
            }

            // For these three tickCounts an extra effect fires on every third step above 4, so
            // step 15 gets both this and the fifth-step effects. For 221 and 311 a coin flip
            // switches effect 38 to 138.
            if ((tickCount == 189 || tickCount == 221 || tickCount == 311) && steps > 4 && steps % 3 == 0 && target2 != null) {
                int i = 38;
                if ((tickCount == 221 || tickCount == 311) && TrigMath.randomBelow(2) == 0) {
                    i = 138;
                }

                GameScene2.playEffect((short)i, 2, target2.posX + TrigMath.randomNonZero(15), target2.posY - TrigMath.randomRange(0, target2.size / 4 * 3), facing, previousTarget);
            }

            // Skipped in low-graphics mode. Sprites appear 20 pixels left of x, or right when
            // facing is 0, scattered vertically by half the target's size, or by 25 when that size
            // is 1 or less.
            if (target != null && !GameCanvas.lowGraphic) {
                int i = x - 20;
                if (facing == 0) {
                    i = x + 20;
                }

                int min = 25;
                if (target.size > 1) {
                    min = target.size / 2;
                }

                MovingSprite s = new MovingSprite(i + TrigMath.randomNonZero(20), y + TrigMath.randomNonZero(min));
                if ((tickCount == 221 || tickCount == 311) && TrigMath.randomBelow(2) == 0) {
                    s.fadeLimit = 1;
                }

                projectiles.add(s);
            }
        }

        MovingSprite q;
        // Each sprite lives exactly four calls: frameCount rises by one per call, and the sprite
        // is removed when it reaches 4.
        for (int i = 0; i < projectiles.size(); ++i) {
            q = (MovingSprite)projectiles.get(i);
            MovingSprite s2 = q;
            s2.frameCount++;
            if (s2.frameCount >= 4) {
                projectiles.remove(s2);
                --i;
            }
        }
    }

    /**
     * From step 4, fires one shot from this actor at each actor listed in effect, on even steps
     * and one entry at a time, and ends only after every shot has landed.
     */
    private void spawnEnemyShots() {
        if (steps >= 4) {
            // On each call from step 4, a coin flip gives the target a new random direction, which
            // targetHeading then copies.
            if (target != null && TrigMath.randomBelow(2) == 0) {
                target.direction = TrigMath.randomNonZero(2);
                targetHeading = target.direction;
            }

            if (steps % 2 == 0 && spawnIndex < effect.size()) {
                ObjectInfo i = (ObjectInfo)effect.get(spawnIndex);
                ++spawnIndex;
                Character ac;
                if (i != null && (ac = Character.findActor((int)i.itemId, i.kind)) != null) {
                    Particle s;
                    (s = computeScaledSize(ac.posX - x, ac.posY - target.size / 2 - y, new Particle())).lifetime = TrigMath.randomBelow(6);
                    projectiles.add(s);
                }
            }
        }

        // Waits for every shot to land, then resets the target's direction to 0. The loop below
        // still runs on this call.
        if (steps >= maxSteps && projectiles.size() == 0) {
            if (target != null) {
                target.direction = 0;
            }

            onStart();
        }

        Particle p;
        for (int i = 0; i < projectiles.size(); ++i) {
            (p = (Particle)projectiles.get(i)).step();
            // A landed shot plays effect 93 at its current position. tickCount 49 and 50 each add
            // one more effect id.
            if (p.ticks >= p.originY) {
                if (tickCount == 49) {
                    GameScene2.playEffect((short)1, 0, p.positionX, p.positionY, facing, previousTarget);
                } else if (tickCount == 50) {
                    GameScene2.playEffect((short)35, 0, p.positionX, p.positionY, facing, previousTarget);
                }

                GameScene2.playEffect((short)93, 2, p.positionX, p.positionY, facing, previousTarget);
                projectiles.remove(p);
                --i;
            }
        }

    }

    /**
     * Runs every fifth step, step 0 included, while target2 exists and has a positive size. It
     * moves target2 and plays a paired effect at the target's side.
     */
    private void playTargetEffects() {
        if (target2 != null && target2.size > 0 && steps % 5 == 0) {
            int index = 0;
            // tickCount 33 switches the movement and effect variant from 0 to 2 and adds a hit
            // effect on target2 unless actor 2 is gone.
            if (tickCount == 33) {
                index = 2;
                if (!isActorGone(2)) {
                    GameScene2.playEffect((short)8, 0, target2.posX, target2.posY - target2.size / 2, facing, previousTarget);
                }
            }

            setMovementMode(index, target2);
            if (!isActorGone(1)) {
                // The side offset follows target.facingSide, not this actor's facing. The height
                // works out to posY - offsetY - 2 * (size / 3) + 10. For example, size 30 gives
                // posY - offsetY - 10.
                int offset = 28;
                if (target.facingSide == 0) {
                    offset = -28;
                }

                // For tickCount 176 the pair is replaced by two other effects. The first is
                // shifted left by active << 3, eight pixels per unit of active, and takes the
                // target's facingSide as its direction.
                if (tickCount == 176) {
                    GameScene2.playEffect((short)114, 0, target.posX + offset - (active << 3), target.posY - target.offsetY - (target.size / 3 << 1) + 5, (byte)target.facingSide, previousTarget);
                    GameScene2.playEffect((short)10, 0, target2.posX, target2.posY - target2.offsetY - target2.size / 2, facing, previousTarget);
                } else {
                    GameScene2.playEffect((short)25, index, target.posX + offset, target.posY - target.offsetY - (target.size / 3 << 1) + 10, facing, previousTarget);
                    GameScene2.playEffect((short)93, 0, target.posX + offset, target.posY - target.offsetY - (target.size / 3 << 1) + 10, facing, previousTarget);
                }
            }
        }

        if (steps >= maxSteps) {
            // At the end, tickCount 176 adds one final effect on target2 unless actor 1 is gone.
            // target2 is not null-checked here.
            if (tickCount == 176 && !isActorGone(1)) {
                GameScene2.playEffect((short)10, 0, target2.posX, target2.posY - target2.offsetY - target2.size / 2, facing, previousTarget);
            }

            onStart();
        }

    }

    /**
     * Pulses hits on target2 at steps 0, 5, 10 and 15, plays one effect with an extra argument at
     * step 20, strikes at step 32, and ends at maxSteps with nothing to drain.
     */
    private void playEarlyAttackEffects() {
        int x;
        if (steps < 20 && steps % 5 == 0) {
            x = 28;
            if (facing == 0) {
                x = -28;
            }

            if (!isActorGone(2)) {
                // While actor 2 remains, target2's move status is set to -6, and a target2 of kind
                // 1 whose state is not 4 is put in state 3.
                SteeringAgent.setMoveStatus(-6, target2);
                if (target2.kind == 1 && target2.state != 4) {
                    target2.state = 3;
                }

                GameScene2.playEffect((short)8, 0, target2.posX, target2.posY - target.size / 2, facing, previousTarget);
            }

            if (!isActorGone(1)) {
                GameScene2.playEffect((short)25, 2, target.posX + x, target.posY - target.offsetY - (target.size / 3 << 1) + 10, facing, previousTarget);
            }
        }

        if (steps == 20) {
            // The local x shadows the field, hence this.x below. Its sign is the reverse of the
            // ±28 offsets: -15 normally and +15 when facing is 0.
            x = -15;
            if (facing == 0) {
                x = 15;
            }

            GameScene2.playEffect((short)171, 0, this.x + x, y, 450, facing, previousTarget);
        }

        if (steps == 32) {
            // The strike step also calls setTimedRandomValue and moves target2 in mode 2.
            setTimedRandomValue(5, 5, 10, true);
            setMovementMode(2, target2);
            x = 28;
            if (facing == 0) {
                x = -28;
            }

            if (!isActorGone(2)) {
                GameScene2.playEffect((short)8, 0, target2.posX, target2.posY - target.size / 2, facing, previousTarget);
            }

            if (!isActorGone(1)) {
                GameScene2.playEffect((short)54, 2, target.posX + x, target.posY - target.offsetY - (target.size / 3 << 1) + 10, facing, previousTarget);
            }
        }

        if (steps >= maxSteps) {
            onStart();
        }

    }

    /**
     * Shares the step 4 hit pulse and step 5 effect, then branches on tickCount for its finishing
     * strikes.
     */
    private void playCastEffects() {
        int x;
        if (steps == 4) {
            x = 28;
            if (facing == 0) {
                x = -28;
            }

            if (!isActorGone(2)) {
                SteeringAgent.setMoveStatus(-6, target2);
                if (target2.kind == 1 && target2.state != 4) {
                    target2.state = 3;
                }

                GameScene2.playEffect((short)8, 0, target2.posX, target2.posY - target.size / 2, facing, previousTarget);
            }

            if (!isActorGone(1)) {
                GameScene2.playEffect((short)25, 2, target.posX + x, target.posY - target.offsetY - (target.size / 3 << 1) + 10, facing, previousTarget);
            }
        }

        if (steps == 5) {
            x = -15;
            if (facing == 0) {
                x = 15;
            }

            GameScene2.playEffect((short)30, 0, this.x + x, y, 150, facing, previousTarget);
        }

        // Every break exit jumps past the switch to the end check, so a tickCount with no case
        // only gets the shared steps above.
        exit: {
            int y;
            switch (tickCount) {
                // tickCount 83 has one strike on step 15 and always uses variant 0 for the second
                // side effect.
                case 83:
                    if (steps != 15) {
                        break exit;
                    }

                    setTimedRandomValue(5, 5, 10, true);
                    setMovementMode(2, target2);
                    x = 28;
                    if (facing == 0) {
                        x = -28;
                    }

                    if (!isActorGone(2)) {
                        GameScene2.playEffect((short)8, 0, target2.posX, target2.posY - target.size / 2, facing, previousTarget);
                        GameScene2.playEffect((short)108, 0, target2.posX, target2.posY - target.size / 2, facing, previousTarget);
                    }

                    if (isActorGone(1)) {
                        break exit;
                    }

                    GameScene2.playEffect((short)25, 2, target.posX + x, target.posY - target.offsetY - (target.size / 3 << 1) + 10, facing, previousTarget);
                    y = 0;
                    GameScene2.playEffect((short)54, y, target.posX + x, target.posY - target.offsetY - (target.size / 3 << 1) + 10, facing, previousTarget);
                    break exit;
                // tickCount 180 strikes on steps 13 and 17, with side variant 7 then 6.
                case 180:
                    if (steps != 13 && steps != 17) {
                        break exit;
                    }

                    setTimedRandomValue(5, 5, 10, true);
                    setMovementMode(2, target2);
                    x = 28;
                    if (facing == 0) {
                        x = -28;
                    }

                    if (!isActorGone(2)) {
                        GameScene2.playEffect((short)8, 0, target2.posX, target2.posY - target.size / 2, facing, previousTarget);
                        GameScene2.playEffect((short)108, 0, target2.posX, target2.posY - target.size / 2, facing, previousTarget);
                    }

                    if (!isActorGone(1)) {
                        GameScene2.playEffect((short)25, 2, target.posX + x, target.posY - target.offsetY - (target.size / 3 << 1) + 10, facing, previousTarget);
                        y = steps == 13 ? 7 : 6;
                        GameScene2.playEffect((short)54, y, target.posX + x, target.posY - target.offsetY - (target.size / 3 << 1) + 10, facing, previousTarget);
                    }
                    break exit;
                // tickCount 212 ages and spawns rising sprites on every call, then strikes on
                // steps 13 and 17 with variants 7 and 9.
                case 212:
                    int i;
                    for (i = 0; i < particles.size(); ++i) {
                        MovingSprite s;
                        (s = (MovingSprite)particles.get(i)).advanceFrame();
                        if (s.frameCount >= s.fadeStep) {
                            particles.remove(s);
                            --i;
                        }
                    }

                    // A new sprite every third step, spread 15 pixels around x and placed 15 below
                    // y with a small random spread. Its negative velocityY sends it upward, and it
                    // fades after 10 to 14 frames.
                    if (steps < maxSteps && steps % 3 == 0 && !GameCanvas.lowGraphic) {
                        MovingSprite s2;
                        (s2 = new MovingSprite()).posX = this.x + TrigMath.randomNonZero(15);
                        s2.posY = this.y + 15 + TrigMath.randomNonZero(5);
                        s2.velocityX = TrigMath.randomNonZero(2);
                        s2.velocityY = -TrigMath.randomRange(1, 4);
                        s2.fadeStep = TrigMath.randomRange(10, 14);
                        particles.add(s2);
                    }

                    if (steps != 13 && steps != 17) {
                        break exit;
                    }

                    setTimedRandomValue(5, 5, 10, true);
                    setMovementMode(2, target2);
                    x = 28;
                    if (facing == 0) {
                        x = -28;
                    }

                    if (!isActorGone(2)) {
                        GameScene2.playEffect((short)8, 0, target2.posX, target2.posY - target.size / 2, facing, previousTarget);
                        GameScene2.playEffect((short)108, 0, target2.posX, target2.posY - target.size / 2, facing, previousTarget);
                    }

                    if (isActorGone(1)) {
                        break exit;
                    }

                    GameScene2.playEffect((short)25, 2, target.posX + x, target.posY - target.offsetY - (target.size / 3 << 1) + 10, facing, previousTarget);
                    y = steps == 13 ? 7 : 9;
                    GameScene2.playEffect((short)54, y, target.posX + x, target.posY - target.offsetY - (target.size / 3 << 1) + 10, facing, previousTarget);
                    break exit;
            }
        }

        // skill 212 only ends once all of its rising particles have faded
        if (steps >= maxSteps && (tickCount != 212 || particles.size() == 0)) {
            onStart();
        }

    }

    /**
     * Ends only when steps has reached maxSteps and every sprite has faded. The check runs before
     * this call's updates, so the remaining code still runs on that call.
     */
    private void playChargeEffects() {
        if (steps >= maxSteps && particles.size() == 0) {
            onStart();
        }

        int x;
        // Plays the same effect as playEarlyAttackEffects' step 20, with the same 450 argument,
        // but on step 1.
        if (steps == 1) {
            x = -15;
            if (facing == 0) {
                x = 15;
            }

            GameScene2.playEffect((short)171, 0, this.x + x, y, 450, facing, previousTarget);
        }

        int y;
        // Step 10 is the main strike. A side effect 54 and a rising effect then follow on step 14.
        if (steps == 10) {
            setTimedRandomValue(5, 5, 10, true);
            setMovementMode(2, target2);
            x = 28;
            if (facing == 0) {
                x = -28;
            }

            if (!isActorGone(2)) {
                GameScene2.playEffect((short)8, 0, target2.posX, target2.posY - target.size / 2, facing, previousTarget);
                GameScene2.playEffect((short)108, 5, target2.posX, target2.posY - target.size / 2, facing, previousTarget);
            }

            if (!isActorGone(1)) {
                GameScene2.playEffect((short)54, 5, target.posX + x, target.posY - target.offsetY - (target.size / 3 << 1) + 10, facing, previousTarget);
            }

            // The effect sits 2 pixels below the target's centre and is shifted 20 pixels per unit
            // of active.
            y = target.posY - target.size / 2 + 2;
            GameScene2.playEffect((short)119, 3, target.posX + active * 20, y, facing, previousTarget);
        }

        if (steps == 14) {
            x = 28;
            if (facing == 0) {
                x = -28;
            }

            if (!isActorGone(1)) {
                y = 6;
                GameScene2.playEffect((short)54, y, target.posX + x, target.posY - target.offsetY - (target.size / 3 << 1) + 10, facing, previousTarget);
            }
        }

        // Each sprite is removed once its frameCount reaches its own fadeStep.
        for (int i = 0; i < particles.size(); ++i) {
            MovingSprite s;
            (s = (MovingSprite)particles.get(i)).advanceFrame();
            if (s.frameCount >= s.fadeStep) {
                particles.remove(s);
                --i;
            }
        }

        // Spawning stops at maxSteps or in low-graphics mode, which lets the list drain so the
        // check at the top can end the sequence.
        if (steps < maxSteps && steps % 3 == 0 && !GameCanvas.lowGraphic) {
            MovingSprite s2;
            (s2 = new MovingSprite()).posX = this.x + TrigMath.randomNonZero(15);
            s2.posY = this.y + 15 + TrigMath.randomNonZero(5);
            s2.velocityX = TrigMath.randomNonZero(2);
            s2.velocityY = -TrigMath.randomRange(1, 4);
            s2.fadeStep = TrigMath.randomRange(10, 14);
            particles.add(s2);
        }

    }

    /**
     * Scatters two sprites per call from target2's centre, and each one plays a burst effect where
     * it fades.
     */
    private void playBurstEffects() {
        if (steps >= maxSteps && particles.size() == 0) {
            onStart();
        }

        int i;
        for (i = 0; i < particles.size(); ++i) {
            MovingSprite s;
            int y;
            (s = (MovingSprite)particles.get(i)).advanceFrame();
            if (s.frameCount >= s.fadeStep) {
                // The kind is randomBelow(3) + 1, and tickCount 274 forces 2. Kind 2 plays effect
                // 71; any other kind plays effect 38 with the kind as its variant. Each has a
                // one-in-four follow-up: 108 variant 4 for kind 2, variant 3 for kind 1, variant 8
                // otherwise.
                y = TrigMath.randomBelow(3) + 1;
                if (tickCount == 274) {
                    y = 2;
                }

                if (y == 2) {
                    GameScene2.playEffect((short)71, 0, s.posX, s.posY, facing, previousTarget);
                    if (TrigMath.randomBelow(4) == 0) {
                        GameScene2.playEffect((short)108, 4, s.posX, s.posY, facing, previousTarget);
                    }
                } else {
                    GameScene2.playEffect((short)38,y, s.posX, s.posY, facing, previousTarget);

                    if (TrigMath.randomBelow(4) == 0) {
                        if (y == 1) {
                            GameScene2.playEffect((short)108, 3, s.posX, s.posY, facing, previousTarget);
                        } else {
                            GameScene2.playEffect((short)108, 8, s.posX, s.posY, facing, previousTarget);
                        }
                    }
                }

                particles.remove(s);
                --i;
            }
        }

        // Spawn points are spread 15 pixels across and 10 up or down around target2's centre, with
        // faster random velocities than the rising sprites elsewhere.
        if (steps < maxSteps && !GameCanvas.lowGraphic) {
            for (i = 0; i < 2; ++i) {
                MovingSprite s;
                (s = new MovingSprite()).posX = target2.posX + TrigMath.randomNonZero(15);
                s.posY = target2.posY - target2.size / 2 + TrigMath.randomNonZero(10);
                s.velocityX = TrigMath.randomNonZero(4);
                s.velocityY = TrigMath.randomNonZero(5);
                s.fadeStep = TrigMath.randomRange(10, 14);
                particles.add(s);
            }
        }
    }

    /**
     * Does nothing until steps reaches maxSteps, then plays three effects in one call and
     * restarts.
     */
    private void playFinalBlastEffects() {
        if (steps >= maxSteps) {
            if (!isActorGone(1)) {
                // The three effects share one height, with horizontal offsets of 20, 13 and 5 that
                // are mirrored when facing is 0.
                int i = 20;
                if (facing == 0) {
                    i = -20;
                }

                GameScene2.playEffect((short)16, 1, target.posX + i, target.posY - target.offsetY - target.size / 2 - 10, facing, previousTarget);
                i = 13;
                if (facing == 0) {
                    i = -13;
                }

                GameScene2.playEffect((short)16, 1, target.posX + i, target.posY - target.offsetY - target.size / 2 - 10, facing, previousTarget);
                i = 5;
                if (facing == 0) {
                    i = -5;
                }

                GameScene2.playEffect((short)16, 1, target.posX + i, target.posY - target.offsetY - target.size / 2 - 10, facing, previousTarget);
            }

            if (!isActorGone(2)) {
                // Unlike the other strikes, this call passes 3 and false to setTimedRandomValue,
                // and target2 moves in mode 1.
                setTimedRandomValue(3, 5, 10, false);
                setMovementMode(1, target2);
                GameScene2.playEffect((short)10, 0, target2.posX, target2.posY - target2.offsetY - target2.size / 2, facing, previousTarget);
            }

            onStart();
        }
    }

    /**
     * Same single-call ending as playFinalBlastEffects, with variant 0 and without the
     * setTimedRandomValue call.
     */
    private void playRetreatEffects() {
        if (steps >= maxSteps) {
            if (!isActorGone(1)) {
                // Offsets are 20, 15 and 10, or -20, -13 and -5 when facing is 0, so the two sides
                // are not mirror images. Heights step down from -10 to -7 to -4.
                int i = 20;
                if (facing == 0) {
                    i = -20;
                }

                GameScene2.playEffect((short)16, 0, target.posX + i, target.posY - target.offsetY - target.size / 2 - 10, facing, previousTarget);
                i = 15;
                if (facing == 0) {
                    i = -13;
                }

                GameScene2.playEffect((short)16, 0, target.posX + i, target.posY - target.offsetY - target.size / 2 - 7, facing, previousTarget);
                i = 10;
                if (facing == 0) {
                    i = -5;
                }

                GameScene2.playEffect((short)16, 0, target.posX + i, target.posY - target.offsetY - target.size / 2 - 4, facing, previousTarget);
            }

            if (!isActorGone(2)) {
                setMovementMode(1, target2);
                GameScene2.playEffect((short)10, 0, target2.posX, target2.posY - target2.offsetY - target2.size / 2, facing, previousTarget);
            }

            onStart();
        }
    }
}
