/*
 * Runs scripted attack sequences for an actor, one private method per sequence, each called once
 * per frame with the inherited steps counter rising by one per call. A method fires its timed
 * events at fixed step numbers and treats minY and maxX as the target point's x and y. It aims
 * with computeScaledSize and frameForAngle, plays visuals through GameScene2.playEffect, and
 * applies hits with setMovementMode on target2 or on each entry of the effect list resolved by
 * Character.findCharacter. In-flight Particles or MovingSprites live in projectiles and particles;
 * each sequence waits for them to empty and for steps to reach maxSteps, then calls onStart.
 * spawnIndex, dropOffsets and savedX2/savedY2 carry state between frames of one sequence.
 */
package game14;

/**
 * Scripted attack sequences, each stepped once per frame.
 */
public final class ActorScript extends SteeringAgent {
    /**
     * Row index into dropOffsets for the wave and fan patterns, which reset it to 0 at the impact
     * step; runDropPattern uses it as the next index into the effect list instead.
     */
    private int spawnIndex;
    /**
     * Only changed in runHomingVolley, where it gains savedX2 at step 2.
     */
    private int savedX;
    /** Rows of {x offset, y offset, effect variant}; x is mirrored on both sides. */
    private int[][] dropOffsets;
    /**
     * Character that the single-target sequences hit with setMovementMode; its heightPx is used to
     * aim above or at the middle of its body.
     */
    private Character target2;
    /**
     * In-flight objects stepped each frame and removed on arrival; runChasePattern casts every
     * entry to MovingSprite, so the list must not hold Particles from another sequence while it
     * runs.
     */
    private ObjectList projectiles;
    /**
     * Secondary particles that runHomingVolley spreads out from where its first shot lands.
     */
    private ObjectList particles;
    /**
     * Anchor point: runScatterPattern stores the shifted start here, and runChasePattern and
     * runDropPattern place sprites or the actor at it.
     */
    private int savedX2;
    private int savedY2;
    /**
     * Side particles of the fan pattern, aimed 80 px right and left of the target; they are only
     * created at step 10 and stepped until maxSteps.
     */
    private Particle leftPoint;
    private Particle markerB;
    /**
     * Animation frames for the angles of the two fan side particles.
     */
    private int indexA;
    private int currentAngle2;

    /**
     * Aims at the target, then plays mirrored effect pairs from the offset table,
     * one row every other step.
     */
    private void runWavePattern() {
        // The table is built on step 1, well before any row is read on the steps after maxSteps.
        if (steps == 1) {
            dropOffsets = new int[][] {
                { 34, -30, 1 },
                { 67, -44, 1 },
                { 100, -42, 2 },
                { 126, -17, 1 }
            };
        }

        // Aims from the actor at a point 50 px above the target's top, skipped when
        // isActorGone(3). Example: x=100, y=200, minY=300, maxX=250, heightPx=60 gives aX=200 and
        // aY=250-60-200-50=-60. computeScaledSize gets null, so no particle is filled, and the
        // frame for the atan2 angle goes to unusedLimit. Raising maxSteps by 10 moves the impact
        // 10 steps later.
        if (steps == 10 && !isActorGone(3)) {
            int aX = minY - x;
            int aY = this.maxX - this.target2.heightPx - y - 50;
            computeScaledSize(aX, aY, null);
            unusedLimit = frameForAngle(TrigMath.atan2(aX, aY));
            maxSteps += 10;
        }

        // Impact step: one effect on the actor, then a jittered hit effect near the top of each
        // collected target that still resolves, skipping null entries. Zeroing speed stops the
        // actor before the drops start.
        if (steps == maxSteps) {
            setTimedRandomValue(5, 5, 10, true);
            GameScene2.playEffect((short) 120, 0, x, y, facing, previousTarget);

            ObjectInfo po;
            Character pj;
            for (int i = 0; i < effect.size(); i++) {
                po = (ObjectInfo) effect.get(i);
                if (po != null && (pj = Character.findCharacter((int) (po.itemId), po.kind)) != null) {
                    GameScene2.playEffect((short) 93, 2, pj.posX + TrigMath.randomNonZero(10),
                            pj.posY - pj.heightPx + TrigMath.randomNonZero(10), facing, previousTarget);
                }
            }

            spawnIndex = 0;
            speedX = 0;
            speedY = 0;
        }

        // Each odd step after maxSteps plays one table row twice, with x mirrored. With
        // maxSteps=30, rows play on steps 31, 33, 35 and 37. The row {67, -44} at x=100 gives
        // effects at x 167 and 33, 44 px above y.
        if (steps > maxSteps && (steps % 2) == 1) {
            // With low graphics only the drawing is skipped; spawnIndex still advances, so the
            // sequence ends on the same step either way.
            if (!GameCanvas.lowGraphic) {
                for (int side = 0; side < 2; side++) {
                    GameScene2.playEffect((short) 120, dropOffsets[spawnIndex][2],
                            x + dropOffsets[spawnIndex][0] * ((side == 0) ? 1 : -1),
                            y + dropOffsets[spawnIndex][1], facing, previousTarget);
                }
            }

            spawnIndex++;
            // Ending right after the last row keeps spawnIndex from indexing past the table on the
            // next odd step.
            if (spawnIndex >= dropOffsets.length) {
                onStart();
            }
        }
    }

    /**
     * Like the wave pattern, with two extra particles aimed 80 px to either side
     * of the target while the approach runs.
     */
    private void runFanPattern() {
        // Same layout as the wave table, but each row's effect variant is drawn at random when the
        // table is built.
        if (steps == 1) {
            dropOffsets = new int[][] {
                { 40, -60, TrigMath.randomRange(2, 4) },
                { 80, -25, TrigMath.randomRange(1, 3) },
                { 120, -60, TrigMath.randomRange(2, 4) },
                { 160, -25, TrigMath.randomRange(2, 4) }
            };
        }

        // Same aim as the wave pattern, 50 px above the target's top. In addition, scale is set to
        // 14 before the two side particles are built, and each side particle keeps its own angle
        // frame. The left point aims at minY+80 and the right one at minY-80, both at the same
        // height.
        if (steps == 10 && !isActorGone(3)) {
            int aX = minY - x;
            int aY = this.maxX - this.target2.heightPx - y - 50;
            computeScaledSize(aX, aY, null);
            unusedLimit = frameForAngle(TrigMath.atan2(aX, aY));
            maxSteps += 10;
            scale = 14;
            leftPoint = computeScaledSize(minY + 80 - x, aY, new Particle());
            markerB = computeScaledSize(minY - 80 - x, aY, new Particle());
            indexA = frameForAngle(TrigMath.atan2(minY + 80 - x, aY));
            currentAngle2 = frameForAngle(TrigMath.atan2(minY - 80 - x, aY));
        }

        // The side particles move only during the approach window between step 10 and the impact
        // step.
        if (steps > 10 && steps < maxSteps) {
            leftPoint.step();
            markerB.step();
        }

        // Impact step, like the wave pattern but with effect 168 on the actor.
        if (steps == maxSteps) {
            setTimedRandomValue(5, 5, 10, true);
            GameScene2.playEffect((short) 168, 1, x, y, facing, previousTarget);

            ObjectInfo po;
            Character pj;
            for (int i = 0; i < effect.size(); i++) {
                po = (ObjectInfo) effect.get(i);
                if (po != null && (pj = Character.findCharacter((int) (po.itemId), po.kind)) != null) {
                    GameScene2.playEffect((short) 93, 2, pj.posX + TrigMath.randomNonZero(10),
                            pj.posY - pj.heightPx + TrigMath.randomNonZero(10), facing, previousTarget);
                }
            }

            spawnIndex = 0;
            speedX = 0;
            speedY = 0;
        }

        // Same mirrored drop pass as the wave pattern, using effect 168 and the random variants
        // from the table.
        if (steps > maxSteps && (steps % 2) == 1) {
            if (!GameCanvas.lowGraphic) {
                for (int side = 0; side < 2; side++) {
                    GameScene2.playEffect((short) 168, dropOffsets[spawnIndex][2],
                            x + dropOffsets[spawnIndex][0] * ((side == 0) ? 1 : -1),
                            y + dropOffsets[spawnIndex][1], facing, previousTarget);
                }
            }

            spawnIndex++;
            if (spawnIndex >= dropOffsets.length) {
                onStart();
            }
        }
    }

    /**
     * Aims at the target, then plays a burst whose strength and extra effects
     * depend on tickCount (67, 68, 69 or 194) and hits every collected target.
     */
    private void runBurstPattern() {
        // Aims 30 px above the target's top at step 10. The launch effect 5 is left out for
        // tickCount 69 and 194, which play their own flanking effects at impact.
        if (steps == 10 && !isActorGone(3)) {
            int aX = minY - x;
            int aY = this.maxX - this.target2.heightPx - y - 30;
            computeScaledSize(aX, aY, null);
            unusedLimit = frameForAngle(TrigMath.atan2(aX, aY));
            if (tickCount != 69 && tickCount != 194) {
                GameScene2.playEffect((short) 5, 0, x, y, facing, previousTarget);
            }
            maxSteps += 10;
        }

        // Runs once, on the first call with steps at or past maxSteps, because it always ends with
        // onStart and return. attackType picks the variant of the central effect 48: 0 for 67 or
        // any other tickCount, 1 for 68, 2 for 69 and 194.
        if (steps >= maxSteps) {
            int attackType = 0;

            if (tickCount == 68) {
                attackType = 1;
            } else if (tickCount == 69) {
                // For 69 the two flanking effects sit 30 px left and right and 30 px up; for 194
                // four sit at (±30, -30) and (±60, 0), each jittered.
                setTimedRandomValue(5, 5, 10, true);
                attackType = 2;
                GameScene2.playEffect((short) 48, 0, x - 30 + TrigMath.randomNonZero(10),
                        y - 30 + TrigMath.randomNonZero(10), facing, previousTarget);
                GameScene2.playEffect((short) 48, 0, x + 30 + TrigMath.randomNonZero(10),
                        y - 30 + TrigMath.randomNonZero(10), facing, previousTarget);
            } else if (tickCount == 194) {
                setTimedRandomValue(5, 5, 10, true);
                attackType = 2;
                GameScene2.playEffect((short) 120, 0, x - 30 + TrigMath.randomNonZero(10),
                        y - 30 + TrigMath.randomNonZero(10), facing, previousTarget);
                GameScene2.playEffect((short) 120, 0, x + 30 + TrigMath.randomNonZero(10),
                        y - 30 + TrigMath.randomNonZero(10), facing, previousTarget);
                GameScene2.playEffect((short) 120, 0, x - 60 + TrigMath.randomNonZero(10),
                        y + TrigMath.randomNonZero(10), facing, previousTarget);
                GameScene2.playEffect((short) 120, 0, x + 60 + TrigMath.randomNonZero(10),
                        y + TrigMath.randomNonZero(10), facing, previousTarget);
            }

            GameScene2.playEffect((short) 48, attackType, x, y, facing, previousTarget);

            ObjectInfo po;
            Character pj;
            for (int i = 0; i < effect.size(); i++) {
                po = (ObjectInfo) effect.get(i);
                if (po != null && (pj = Character.findCharacter((int) (po.itemId), po.kind)) != null) {
                    // tickCount 67 gives each target movement mode 0 and one effect at mid-body
                    // (posY - heightPx/2). 68 gives mode 1 and two jittered effects. Any other
                    // value applies no movement mode and only adds the shared hit effect below.
                    if (tickCount == 67) {
                        setMovementMode(0, pj);
                        GameScene2.playEffect((short) 1, 0, pj.posX,
                                pj.posY - (pj.heightPx / 2), facing, previousTarget);
                    } else if (tickCount == 68) {
                        setMovementMode(1, pj);
                        GameScene2.playEffect((short) 1, 0,
                                pj.posX + TrigMath.randomNonZero(10),
                                pj.posY - (pj.heightPx / 2) + TrigMath.randomNonZero(10),
                                facing, previousTarget);
                        GameScene2.playEffect((short) 1, 0,
                                pj.posX + TrigMath.randomNonZero(10),
                                pj.posY - (pj.heightPx / 2) + TrigMath.randomNonZero(10),
                                facing, previousTarget);
                    } else if (tickCount == 69) {
                        // i is the list index, not a count of found targets. Only the entry at
                        // index 0 gets mode 2, so if that entry is null or unresolved, no target
                        // gets it. Each later target gets effect 49 from the actor, with the
                        // target's typeId and kind.
                        if (i == 0) {
                            setMovementMode(2, pj);
                        } else {
                            GameScene2.playEffect((short) 49, 0, x, y, pj.typeId, pj.kind,
                                    facing, previousTarget);
                        }
                    }
                    GameScene2.playEffect((short) 93, 2,
                            pj.posX + TrigMath.randomNonZero(10),
                            pj.posY - (pj.heightPx / 2) + TrigMath.randomNonZero(10),
                            facing, previousTarget);
                }
            }

            onStart();
            return;
        }
    }

    /**
     * Shows the actor only in set step windows, places it beside the target,
     * strikes twice and puts it back at its start position.
     */
    private void updateFollower() {
        // Runs each step before maxSteps while actor 1 exists. The actor is shown on steps 3–11
        // and 26–30 and hidden otherwise.
        if (steps < maxSteps && !isActorGone(1)) {
            if ((steps >= 3 && steps <= 11) || (steps >= 26 && steps <= 30)) {
                target.visible = true;
            } else {
                target.visible = false;
            }

            // Puts the actor 20 px beside the target point: 20 px left when facing is 2, otherwise
            // 20 px right, at the target's y.
            if (steps == 8) {
                int offsetX = 20;
                if (facing == 2) {
                    offsetX = -20;
                }
                target.posX = minY + offsetX;
                target.posY = this.maxX;
            }

            // First strike: an effect only, 5 px above the target point.
            if (steps == 12) {
                GameScene2.playEffect((short) 1, 0,
                        minY + TrigMath.randomNonZero(10),
                        (this.maxX - 5) + TrigMath.randomNonZero(10),
                        facing, previousTarget);
            }

            // Second strike: the same effect, and this one applies movement mode 0 to target2.
            if (steps == 20) {
                GameScene2.playEffect((short) 1, 0,
                        minY + TrigMath.randomNonZero(10),
                        (this.maxX - 5) + TrigMath.randomNonZero(10),
                        facing, previousTarget);
                setMovementMode(0, target2);
            }

            // Moves the actor back to the script's own x and y before the second visible window
            // ends.
            if (steps == 30) {
                target.posX = x;
                target.posY = y;
            }
        } else {
            // Reached on every call once steps reaches maxSteps or actor 1 is gone. It hides the
            // actor only when it still exists.
            if (!isActorGone(1)) {
                target.visible = false;
            }
            onStart();
        }
    }

    /** Two hits on the target, at steps 2 and 6. */
    private void runFlashPattern() {
        // Each strike jitters the effect around the target point and applies movement mode 0 to
        // target2.
        if (steps == 2) {
            GameScene2.playEffect((short) 1, 0,
                    minY + TrigMath.randomNonZero(10),
                    this.maxX + TrigMath.randomNonZero(10),
                    facing, previousTarget);
            setMovementMode(0, target2);
        }
        if (steps == 6) {
            GameScene2.playEffect((short) 1, 0,
                    minY + TrigMath.randomNonZero(10),
                    this.maxX + TrigMath.randomNonZero(10),
                    facing, previousTarget);
            setMovementMode(0, target2);
        }
        // This check comes after both strikes, so with maxSteps at 6 or more both of them happen
        // before the end.
        if (steps >= maxSteps) {
            onStart();
        }
    }

    /** A projectile flies to the target, hits, and a second one flies back after the ends are swapped. */
    private void runBouncingShots() {
        if (steps == 2) {
            // State 1 is set on actor 1's stateHolder for the duration of the exchange and reset
            // to 0 when it finishes.
            if (!isActorGone(1) && target.stateHolder != null) {
                target.stateHolder.setState((byte)1);
            }
            // lifetime 1 marks the outbound shot, which is aimed from the actor at the target
            // point.
            Particle p = new Particle();
            int targetX = minY - x;
            int targetY = this.maxX - y;
            p.type = facing;
            p.lifetime = 1;
            computeScaledSize(targetX, targetY, p);
            projectiles.add(p);
        }

        for (int i1 = 0; i1 < projectiles.size(); i1++) {
            Particle tp = (Particle) projectiles.get(i1);
            tp.step();

            // A shot has arrived when ticks reaches originY. Only the outbound shot, lifetime 1,
            // hits and starts the return shot.
            if (tp.ticks >= tp.originY) {
                if (tp.lifetime == 1) {
                    Particle nextP = new Particle();
                    GameScene2.playEffect((short)1, 0, minY, this.maxX, facing, previousTarget);
                    setMovementMode(1, target2);
                    // Swapping actor and target coordinates makes the next vector point back
                    // toward the start. Example: x=100, y=200, minY=300, maxX=180 become x=300,
                    // y=180, minY=100, maxX=200, giving (-200, 20). The coordinates stay swapped
                    // after the method returns.
                    int tempX = x;
                    int tempY = y;
                    x = minY;
                    y = this.maxX;
                    minY = tempX;
                    this.maxX = tempY;
                    int nextTargetX = minY - x;
                    int nextTargetY = this.maxX - y;
                    nextP.type = facing;
                    // lifetime 2 makes the return shot's arrival only remove it. Because size() is
                    // read again each pass, the new shot is stepped in this same loop.
                    nextP.lifetime = 2;
                    computeScaledSize(nextTargetX, nextTargetY, nextP);
                    projectiles.add(nextP);
                }
                // Stepping the index back keeps the element that moves into the freed slot from
                // being skipped.
                projectiles.remove(tp);
                i1--;
            }
        }

        // Waits until the return shot has landed as well, then restores the holder state.
        if (steps >= maxSteps && projectiles.size() == 0) {
            if (!isActorGone(1) && target.stateHolder != null) {
                target.stateHolder.setState((byte)0);
            }
            onStart();
        }
    }

    /** A sideways projectile, then every other step one collected target is hit in turn. */
    private void runDropPattern() {
        // Effect 30 at the saved anchor, with an extra argument of 300.
        if (steps == 18) {
            GameScene2.playEffect((short)30, 0, savedX2, savedY2, 300, facing, previousTarget);
        }
        // Fires a shot 260 px sideways: to the left unless facing is 2. Its y is then forced to
        // the anchor's y.
        if (steps == 28) {
            setTimedRandomValue(2, 6, 10, false);
            Particle p = new Particle();
            int targetX = -260;
            if (facing == 2) {
                targetX = 260;
            }
            Particle tp = computeScaledSize(targetX, 0, p);
            tp.positionY = savedY2;
            projectiles.add(tp);
        }

        // This check comes before the loop that steps and removes shots, so the end is seen one
        // call after the last shot is removed.
        if (steps >= maxSteps && projectiles.size() == 0) {
            onStart();
        }

        for (int i = 0; i < projectiles.size(); i++) {
            Particle rp = (Particle) projectiles.get(i);
            rp.step();

            if (rp.ticks >= rp.originY) {
                projectiles.remove(rp);
                i--;
            }
        }

        // From step 30, each even step hits the next collected entry. Steps 30, 32 and 34 take
        // entries 0, 1 and 2. Null or unresolved entries still use up their step.
        if (steps > 28 && (steps % 2) == 0 && spawnIndex < effect.size()) {
            ObjectInfo po0 = (ObjectInfo) effect.get(spawnIndex);
            spawnIndex++;
            if (po0 != null) {
                Character pj0 = Character.findCharacter((int)po0.itemId, po0.kind);
                if (pj0 != null) {
                    setMovementMode(1, pj0);
                    GameScene2.playEffect((short)48, 1, pj0.posX, pj0.posY - pj0.heightPx / 2, facing, previousTarget);
                }
            }
        }
    }

    /** One particle per collected target; an effect plays on each when its particle arrives. */
    private void runHomingSpawn() {
        // Stepping comes first, so the particles created at step 2 first move on step 3.
        for (int i0 = 0; i0 < projectiles.size(); i0++) {
            Particle tp0 = (Particle) projectiles.get(i0);
            tp0.step();

            if (tp0.ticks >= tp0.originY) {
                // The hit effect is placed at the tracked character's current position, not at the
                // particle's, so a target that moved is still hit.
                GameScene2.playEffect((short)1, 0, tp0.target.posX + TrigMath.randomNonZero(5), tp0.target.posY - tp0.target.heightPx / 2 + TrigMath.randomNonZero(5), facing, previousTarget);
                projectiles.remove(tp0);
                i0--;
            }
        }

        // One particle per resolved target, aimed at its mid-body. Each keeps a reference to its
        // target for the arrival effect, and its lifetime is set with randomBelow(2).
        if (steps == 2) {
            for (int i1 = 0; i1 < effect.size(); i1++) {
                ObjectInfo po1 = (ObjectInfo) effect.get(i1);
                if (po1 != null) {
                    Character pj1 = Character.findCharacter((int)po1.itemId, po1.kind);
                    if (pj1 != null) {
                        Particle p2 = new Particle();
                        int targetX2 = pj1.posX - x;
                        int targetY2 = pj1.posY - pj1.heightPx / 2 - y;
                        Particle tp2 = computeScaledSize(targetX2, targetY2, p2);
                        tp2.target = pj1;
                        tp2.lifetime = TrigMath.randomBelow(2);
                        projectiles.add(tp2);
                    }
                }
            }
        }

        // With no resolvable targets the list stays empty and the sequence ends at maxSteps.
        if (steps >= maxSteps && projectiles.size() == 0) {
            onStart();
        }
    }

    /** A row of effects moving outward in the facing direction. */
    private void runCirclePattern() {
        // Opening effect 45 px to the left of the actor, or to the right when facing is 2.
        if (steps == 18) {
            int offsetX = -45;
            if (facing == 2) {
                offsetX = 45;
            }
            GameScene2.playEffect((short)57, 0, x + offsetX, y + 12, facing, previousTarget);
        }

        // Odd steps 19 to 27 place effects 58 and 59 further out each time. (steps-18)/2+1 gives 1
        // to 5, so offsets are -70, -100, -130, -160 and -190 px, mirrored when facing is 2, all
        // 30 px below y. Each placement also calls setTimedRandomValue.
        if (steps > 18 && steps < 28 && (steps % 2) == 1) {
            int offsetX2 = -40 - ((steps - 18) / 2 + 1) * 30;
            if (facing == 2) {
                offsetX2 = 40 + ((steps - 18) / 2 + 1) * 30;
            }
            GameScene2.playEffect((short)58, 0, x + offsetX2, y + 30, facing, previousTarget);
            GameScene2.playEffect((short)59, 0, x + offsetX2, y + 30, facing, previousTarget);
            setTimedRandomValue(2, 5, 10, false);
        }

        if (steps >= maxSteps) {
            onStart();
        }
    }

    /** One shot at the target; where it lands, particles spread out to all collected targets. */
    private void runHomingVolley() {
        if (steps == 2) {
            // Adds savedX2 into savedX once at the start.
            savedX += savedX2;
        }
        // One shot at target2's mid-body, skipped if actor 2 is gone.
        if (steps == 10 && !isActorGone(2)) {
            setTimedRandomValue(3, 5, 10, false);
            Particle p3 = new Particle();
            Particle tp3 = computeScaledSize(target2.posX - x, target2.posY - target2.heightPx / 2 - y, p3);
            GameScene2.playEffect((short)12, 1, x, y, facing, previousTarget);
            projectiles.add(tp3);
        }

        for (int i2 = 0; i2 < projectiles.size(); i2++) {
            Particle tp4 = (Particle) projectiles.get(i2);
            tp4.step();

            if (tp4.ticks >= tp4.originY) {
                // The actor is moved to where the shot landed, so the spread particles start from
                // there.
                x = tp4.positionX;
                y = tp4.positionY;

                for (int i3 = 0; i3 < effect.size(); i3++) {
                    ObjectInfo po2 = (ObjectInfo) effect.get(i3);
                    if (po2 != null) {
                        Character pj2 = Character.findCharacter((int)po2.itemId, po2.kind);
                        if (pj2 != null) {
                            // Each spread particle gets its own random scale, 8 plus
                            // randomBelow(5), set before it is built.
                            scale = 8 + TrigMath.randomBelow(5);
                            Particle p4 = new Particle();
                            int offsetX3 = pj2.posX - x;
                            int offsetY3 = pj2.posY - pj2.heightPx / 2 - y;
                            Particle tp5 = computeScaledSize(offsetX3, offsetY3, p4);
                            tp5.target = pj2;
                            particles.add(tp5);
                        }
                    }
                }

                GameScene2.playEffect((short)57, 0, x, y, facing, previousTarget);

                // The padding particles have no target, so they only move and are removed. The
                // loop bound is read from projectiles, which still holds the arriving shot.
                if (particles.size() < 8) {
                    for (int i4 = 0; i4 < 8 - projectiles.size(); i4++) {
                        scale = 8 + TrigMath.randomBelow(5);
                        Particle p5 = new Particle();
                        int randOffsetX = TrigMath.randomNonZero(120);
                        int randOffsetY = TrigMath.randomNonZero(50);
                        Particle tp6 = computeScaledSize(randOffsetX, randOffsetY, p5);
                        particles.add(tp6);
                    }
                }

                projectiles.remove(tp4);
                i2--;
            }
        }

        for (int i5 = 0; i5 < particles.size(); i5++) {
            Particle tp7 = (Particle) particles.get(i5);
            tp7.step();

            // Checking for equality makes each targeted particle hit exactly once, on its arrival
            // tick. It then stays 8 more ticks before removal.
            if (tp7.ticks == tp7.originY && tp7.target != null) {
                GameScene2.playEffect((short)1, 0, tp7.positionX + TrigMath.randomNonZero(5), tp7.positionY + TrigMath.randomNonZero(5), facing, previousTarget);
                setMovementMode(0, tp7.target);
            }

            if (tp7.ticks > tp7.originY + 8) {
                particles.remove(tp7);
                i5--;
            }
        }

        // Ends only when both the first shot and every spread particle are gone.
        if (steps >= maxSteps && particles.size() == 0 && projectiles.size() == 0) {
            onStart();
        }
    }

    /** Two shots per collected target from jittered start points, padded with random shots. */
    private void runScatterPattern() {
        if (steps == 2) {
            // Shifts the actor by savedX2, then stores the shifted position as the anchor.
            // Example: savedX2=20 and x=100 make x and savedX2 both 120.
            x += savedX2;
            savedX2 = x;
            savedY2 = y;
        }

        if (steps == 10) {
            for (int i6 = 0; i6 < effect.size(); i6++) {
                ObjectInfo po3 = (ObjectInfo) effect.get(i6);
                if (po3 != null) {
                    Character pj3 = Character.findCharacter((int)po3.itemId, po3.kind);
                    if (pj3 != null) {
                        for (int i7 = 0; i7 < 2; i7++) {
                            Particle p6 = new Particle();

                            // Each shot starts from a jittered point: x moves by randomBelow(10),
                            // added when facing is 0 and subtracted otherwise, and y by
                            // randomNonZero(25). The actor is reset to the anchor after every
                            // shot, so the jitter never builds up.
                            if (facing == 0) {
                                x += TrigMath.randomBelow(10);
                            } else {
                                x -= TrigMath.randomBelow(10);
                            }
                            y += TrigMath.randomNonZero(25);

                            int targetX5 = pj3.posX - x;
                            int targetY5 = pj3.posY - pj3.heightPx / 2 - y;
                            Particle tp8 = computeScaledSize(targetX5, targetY5, p6);
                            // lifetime holds the animation frame for the shot's angle, not a
                            // duration.
                            tp8.lifetime = frameForAngle(TrigMath.atan2(targetX5, targetY5));
                            GameScene2.playEffect((short)3, 0, x, y, facing, previousTarget);

                            // Of the two shots per target, only the first carries the target, so
                            // each target is hit once.
                            if (i7 == 0) {
                                tp8.target = pj3;
                            }

                            projectiles.add(tp8);
                            x = savedX2;
                            y = savedY2;
                        }
                    }
                }
            }

            // The loop bound is read again after each add, so the padding stops short of 8. With 2
            // shots it runs for i = 0, 1 and 2, then stops with 5 shots.
            if (projectiles.size() < 8) {
                for (int i8 = 0; i8 < 8 - projectiles.size(); i8++) {
                    Particle p7 = new Particle();

                    if (facing == 0) {
                        x += TrigMath.randomBelow(10);
                    } else {
                        x -= TrigMath.randomBelow(10);
                    }
                    y += TrigMath.randomNonZero(25);

                    // Padding shots fly 120 px, plus randomNonZero(30), forward, and the sign is
                    // flipped when facing is 0.
                    int targetX6 = 120 + TrigMath.randomNonZero(30);
                    int targetY6 = TrigMath.randomNonZero(50);
                    if (facing == 0) {
                        targetX6 = -targetX6;
                    }
                    Particle tp9 = computeScaledSize(targetX6, targetY6, p7);
                    tp9.lifetime = frameForAngle(TrigMath.atan2(targetX6, targetY6));
                    GameScene2.playEffect((short)3, 0, x, y, facing, previousTarget);
                    projectiles.add(tp9);
                    x = savedX2;
                    y = savedY2;
                }
            }
        }

        for (int i9 = 0; i9 < projectiles.size(); i9++) {
            Particle tp10 = (Particle) projectiles.get(i9);
            tp10.step();

            // As in the homing volley, a targeted shot hits once on its arrival tick and stays 10
            // more ticks before it is removed.
            if (tp10.ticks == tp10.originY && tp10.target != null) {
                GameScene2.playEffect((short)1, 0, tp10.positionX + TrigMath.randomNonZero(5), tp10.positionY + TrigMath.randomNonZero(5), facing, previousTarget);
                setMovementMode(0, tp10.target);
            }

            if (tp10.ticks > tp10.originY + 10) {
                projectiles.remove(tp10);
                i9--;
            }
        }

        if (steps >= maxSteps && projectiles.size() == 0) {
            onStart();
        }
    }

    /**
     * The actor shakes in place, then flickers around the target while striking
     * it and leaving fading sprites, and finally returns to its saved position.
     */
    private void runChasePattern() {
        // The end check runs first, but the rest of the method still runs in the same call after
        // onStart.
        if ((steps >= maxSteps && projectiles.size() == 0) || isActorGone(1)) {
            if (!isActorGone(1)) {
                target.visible = false;
            }
            onStart();
        }

        // Steps 0 to 8 shake the actor 3 px to either side of x. Its y is not changed.
        if (steps <= 8) {
            if (steps == 0 || steps == 4) {
                target.posX = x + 3;
            }
            if (steps == 2 || steps == 8) {
                target.posX = x - 3;
            }
        } else if (steps < maxSteps) {
            // Step 10 and then every fourth step spawn a formation near the target, type 0 the
            // first time and randomBelow(4) after that. Each spawn also applies movement mode 0 to
            // target2.
            if (steps == 10) {
                spawnFormation(0, minY + TrigMath.randomNonZero(30), this.maxX - 10 + TrigMath.randomNonZero(30), TrigMath.randomRange(2, 5));
                setMovementMode(0, target2);
            } else if ((steps % 4) == 0) {
                spawnFormation(TrigMath.randomBelow(4), minY + TrigMath.randomNonZero(30), this.maxX - 10 + TrigMath.randomNonZero(30), TrigMath.randomRange(2, 5));
                setMovementMode(0, target2);
            }

            // Flicker: a visible actor hides when randomBelow(5) returns 0. A hidden one reappears
            // when randomBelow(3) returns 0, at a random spot within 30 px of the target point.
            if (target.visible) {
                if (TrigMath.randomBelow(5) == 0) {
                    target.visible = false;
                }
            } else if (TrigMath.randomBelow(3) == 0) {
                target.visible = true;
                target.posX = minY + TrigMath.randomNonZero(30);
                target.posY = this.maxX + TrigMath.randomNonZero(30);
            }

            // When randomBelow(5) returns 0, a fading sprite is left near the target, with frame 0
            // or 2.
            if (TrigMath.randomBelow(5) == 0) {
                MovingSprite p8 = new MovingSprite();
                p8.posX = minY + TrigMath.randomNonZero(30);
                p8.posY = this.maxX + TrigMath.randomNonZero(30);
                p8.fadeLimit = 4;
                p8.fadeStep = 3;
                p8.spriteFrame = TrigMath.randomBelow(2) == 0 ? 0 : 2;
                projectiles.add(p8);
                setTimedRandomValue(3, 5, 10, false);
            }
        }

        // Two steps before the end, a sprite with the actor's facing frame appears at the anchor,
        // ahead of the actor's return there.
        if (steps == maxSteps - 2) {
            MovingSprite p9 = new MovingSprite();
            p9.posX = savedX2;
            p9.posY = savedY2;
            p9.fadeLimit = 4;
            p9.fadeStep = 2;
            p9.spriteFrame = facing;
            projectiles.add(p9);
        }

        if (steps == maxSteps) {
            target.visible = false;
            target.posX = savedX2;
            target.posY = savedY2;
        }

        for (int i3 = 0; i3 < projectiles.size(); i3++) {
            MovingSprite sp = (MovingSprite) projectiles.get(i3);
            sp.advanceFrame();

            // A sprite is removed once its frameCount reaches fadeStep. The sequence ends only
            // after every sprite is gone.
            if (sp.frameCount >= sp.fadeStep) {
                projectiles.remove(sp);
                i3--;
            }
        }
    }

}
