/*
 * Per-tick update routines for a moving or anchored effect agent. Each step method moves the agent
 * by stepX/stepY or pins it to a target, then spawns short-lived sprites into the shared particles
 * list, ages them and removes them. It calls onStart when tickCount reaches maxSteps, often only
 * after the list has drained. Several methods, on the tick equal to maxSteps, call setMode(1,
 * target) and fire GameScene2.createAction with fixed codes at limitX/limitY or at the target.
 * stepPattern and stepBurst2 cast list entries to Motion, the others to MovingSprite.
 */
package game12;

public final class Animation extends SteeringAgent {

    /**
     * Selects sub-behaviours inside several step methods; each method checks its own set of
     * values, such as 1, 2, 5, 11 or 12.
     */
    private byte variant = 0;
    /**
     * Every removal loop over this list calls remove(object) and then i--, so the element that
     * shifts into slot i is still visited in the same pass.
     */
    private ObjectList particles = new ObjectList();
    /**
     * Used only by stepRings: ring points that fall on tile type 0 or 2 are kept here for 8 ticks
     * so a follow-up action can fire where they land.
     */
    private ObjectList extraSprites = new ObjectList();
    /**
     * May be null; stepTrack, stepStab and stepPair check it before reading its fields, while
     * setMode(1, target) in stepAttack, stepImpact and stepPair receives it unchecked.
     */
    private Character2 target;
    /**
     * Together with delay2, this bounds how long stepPattern and stepBurst2 keep restarting their
     * cycles, measured against MainCanvas.lastTickTime.
     */
    private long startTime;
    private int delay2;
    /**
     * Passed to addBranches on each restart; stepRings declares a local variable of the same name
     * that hides this field.
     */
    private int count = 0;
    private int flags;
    private int lifetime;

    /**
     * Moves the agent by stepX/stepY and snaps posX back to rank - anchorX * 24 on ticks 2, 4 and
     * 6. From tick 7 stepX grows by 2 * anchorX while it is at most 20. For example, with anchorX
     * 1 and stepX 20 it becomes 22 once and then stops growing. Particles advance and expire when
     * their tickCount reaches minX, which serves as their lifetime.
     */
    private void stepWave() {
        posX += stepX;
        posY += stepY;
        if (tickCount == 2 || tickCount == 4 || tickCount == 6) {
            posX = rank - anchorX * 24;
        }
        if (tickCount >= 7 && stepX <= 20) {
            stepX += anchorX << 1;
        }
        for (int i = 0; i < particles.size(); i++) {
            MovingSprite movingSprite = (MovingSprite) particles.get(i);
            movingSprite.advance();
            // With pathCount 0, a sprite's minY is reset to 0 on its second tick.
            if (pathCount == 0) {
                if (movingSprite.tickCount == 2) {
                    movingSprite.minY = 0;
                }
            }
            if (movingSprite.tickCount >= movingSprite.minX) {
                particles.remove(movingSprite);
                i--;
            }
        }
        // scratch is indexed by tickCount, so it must hold at least maxSteps entries.
        if (tickCount < maxSteps) {
            if (pathCount == 1) {
                // Spawns scratch[tickCount] + 1 sprites in a column centred on posY, 20 apart. For
                // value 2 they sit at -20, 0 and +20 with lifetimes 2, 4 and 2. For value 3 they
                // sit at -30, -10, 10 and 30 with lifetimes 2, 4, 4 and 2. Larger values give
                // index 2 a lifetime of 6 and indices 1 and 3 a lifetime of 4.
                for (int i = 0; i <= scratch[tickCount]; i++) {
                    MovingSprite movingSprite = new MovingSprite();
                    movingSprite.posX = posX;
                    movingSprite.posY = posY - scratch[tickCount] * 10 + i * 20;
                    if (scratch[tickCount] >= 2) {
                        if (scratch[tickCount] == 2) {
                            if (i == 1) {
                                movingSprite.minX = 4;
                            } else {
                                movingSprite.minX = 2;
                            }
                        } else if (scratch[tickCount] == 3) {
                            if (i == 1 || i == 2) {
                                movingSprite.minX = 4;
                            } else {
                                movingSprite.minX = 2;
                            }
                        } else if (i == 2) {
                            movingSprite.minX = 6;
                        } else if (i == 1 || i == 3) {
                            movingSprite.minX = 4;
                        } else {
                            movingSprite.minX = 2;
                        }
                    } else {
                        movingSprite.minX = 2;
                    }
                    particles.add(movingSprite);
                }
            } else if (scratch[tickCount] == 2) {
                MovingSprite movingSprite = new MovingSprite();
                movingSprite.posX = posX;
                movingSprite.posY = posY;
                movingSprite.minY = 1;
                movingSprite.minX = 4;
                particles.add(movingSprite);
            }
        }
        // Ends only when both the step budget and all particles are used up.
        if (tickCount >= maxSteps && particles.size() == 0) {
            onStart();
        }
    }

    /**
     * Never moves the agent. Variants 2 and 3 add one randomly jittered sprite on even ticks
     * before maxSteps, and every sprite lasts 3 ticks.
     */
    private void stepShort() {
        for (int i = 0; i < particles.size(); i++) {
            MovingSprite movingSprite = (MovingSprite) particles.get(i);
            movingSprite.tickCount++;
            if (movingSprite.tickCount >= 3) {
                particles.remove(movingSprite);
                i--;
            }
        }
        if (tickCount >= maxSteps) {
            if (particles.size() == 0) {
                onStart();
            }
        } else if (variant == 2 || variant == 3) {
            if (tickCount % 2 == 0) {
                MovingSprite movingSprite = new MovingSprite(posX + MathUtil.nextSignedInt(15), posY + MathUtil.nextSignedInt(20));
                particles.add(movingSprite);
            }
        }
    }

    /**
     * Aims at limitX/limitY on tick 1 and travels until maxSteps. On the arrival tick it switches
     * mode and fires action 25 for variant 1 or 8 otherwise, then action 93 with index 2. Variant
     * 1 leaves a trail sprite at each position, and each trail sprite lasts 4 ticks.
     */
    private void stepAttack() {
        if (tickCount == maxSteps) {
            setMode(1, target);
            if (variant == 1) {
                GameScene2.createAction((short) 25, 0, limitX, limitY, facing, focusTarget);
            } else {
                GameScene2.createAction((short) 8, 0, limitX, limitY, facing, focusTarget);
            }
            GameScene2.createAction((short) 93, 2, limitX, limitY, facing, focusTarget);
        }
        if (tickCount >= maxSteps) {
            if (particles.size() == 0) {
                onStart();
            }
        } else if (tickCount > 0) {
            if (variant == 1) {
                MovingSprite movingSprite = new MovingSprite(posX, posY);
                particles.add(movingSprite);
            }
            posX += stepX;
            posY += stepY;
        }
        if (tickCount == 1) {
            // Aims at the target's vertical middle (posY - height / 2) when a target exists,
            // otherwise at the stored limitY.
            if (target != null) {
                limitY = target.posY - target.height / 2;
            }
            int dx = limitX - posX;
            int dy = limitY - posY;
            unitScale = (14);
            computeSize(dx, dy, null);
            // The two extra ticks come after computeSize, so arrival actions fire two ticks later
            // than the maxSteps value present when computeSize returns.
            maxSteps += 2;
        }
        for (int i = 0; i < particles.size(); i++) {
            MovingSprite movingSprite = (MovingSprite) particles.get(i);
            movingSprite.tickCount++;
            if (movingSprite.tickCount >= 4) {
                particles.remove(movingSprite);
                i--;
            }
        }
    }

    /**
     * On even ticks before maxSteps, drops a sprite at a random offset around the agent; phase 138
     * also randomises its minY with nextInt(2). Sprites last 6 ticks.
     */
    private void stepBurst() {
        if (tickCount < maxSteps && tickCount % 2 == 0) {
            MovingSprite movingSprite = new MovingSprite();
            movingSprite.posX = posX + MathUtil.nextSignedInt(20);
            movingSprite.posY = posY + MathUtil.nextSignedInt(20);
            if (phase == 138) {
                movingSprite.minY = MathUtil.nextInt(2);
            }
            particles.add(movingSprite);
        }
        // The strict > and the check running before this tick's ageing mean finishing waits at
        // least one call past maxSteps for the list to empty.
        if (tickCount > maxSteps && particles.size() == 0) {
            onStart();
        }
        for (int i = 0; i < particles.size(); i++) {
            MovingSprite movingSprite = (MovingSprite) particles.get(i);
            movingSprite.tickCount++;
            if (movingSprite.tickCount >= 6) {
                particles.remove(movingSprite);
                i--;
            }
        }
    }

    /**
     * Emits up to four expanding elliptical rings on ticks 0, 3, 6 and 10, each point lasting 3
     * ticks. With cos/sin divided by 1000, ring one has radii 45 by 35 in 8 steps of 45. The
     * second ring has 12 points, the third 24 and the fourth 32, with wider radii.
     */
    private void stepRings() {
        // Does not wait for particles; the rest of this call still runs after onStart.
        if (tickCount >= maxSteps) {
            onStart();
        }
        if (tickCount == 0) {
            int angle = 0;
            for (int k = 0; k < 8; k++) {
                MovingSprite movingSprite = (new MovingSprite(posX + MathUtil.cos(angle) * 45 / 1000, posY + MathUtil.sin(angle) * 35 / 1000));
                particles.add(movingSprite);
                angle += 45;
            }
        }
        // Resets on every call; because only one ring tick matches per call, it numbers the points
        // of a single ring, and the even ones fire action 110.
        int spawnIndex = 0;
        if (tickCount == 3) {
            int angle = 0;
            for (int k = 0; k < 12; k++) {
                MovingSprite movingSprite = (new MovingSprite(posX + MathUtil.cos(angle) * 75 / 1000, posY + MathUtil.sin(angle) * 45 / 1000));
                particles.add(movingSprite);
                int type;
                // Variants 11 and 12 test the tile under each second-ring point; tile types 0 and
                // 2 keep the point in extraSprites and fire action 110 there.
                if (variant == 11 || variant == 12) {
                    if ((type = MainCanvas.mapRenderer.getTileType(movingSprite.posX, movingSprite.posY)) == 0 || type == 2) {
                        extraSprites.add(movingSprite);
                        GameScene2.createAction((short) 110, 0, movingSprite.posX, movingSprite.posY, facing, focusTarget);
                    }
                }
                angle += 30;
            }
        }
        if (tickCount == 6) {
            // Variant 12 stops after two rings, other variants get the third ring, and only
            // variant 11 gets the fourth.
            if (variant != 12) {
                int angle = 0;
                for (int k = 0; k < 24; k++) {
                    spawnIndex++;
                    MovingSprite movingSprite = (new MovingSprite(posX + MathUtil.cos(angle) * 85 / 1000, posY + MathUtil.sin(angle) * 55 / 1000));
                    particles.add(movingSprite);
                    int type;
                    if (variant == 11) {
                        if ((type = MainCanvas.mapRenderer.getTileType(movingSprite.posX, movingSprite.posY)) == 0 || type == 2) {
                            extraSprites.add(movingSprite);
                            if (spawnIndex % 2 == 0) {
                                GameScene2.createAction((short) 110, 0, movingSprite.posX, movingSprite.posY, facing, focusTarget);
                            }
                        }
                    }
                    angle += 15;
                }
            }
        }
        if (tickCount == 10) {
            if (variant == 11) {
                int angle = 0;
                for (int k = 0; k < 32; k++) {
                    spawnIndex++;
                    MovingSprite movingSprite = (new MovingSprite(posX + MathUtil.cos(angle) * 115 / 1000, posY + MathUtil.sin(angle) * 80 / 1000));
                    particles.add(movingSprite);
                    int type;
                    if (variant == 11) {
                        if ((type = MainCanvas.mapRenderer.getTileType(movingSprite.posX, movingSprite.posY)) == 0 || type == 2) {
                            extraSprites.add(movingSprite);
                            if (spawnIndex % 2 == 0) {
                                GameScene2.createAction((short) 110, 0, movingSprite.posX, movingSprite.posY, facing, focusTarget);
                            }
                        }
                    }
                    angle += 11;
                }
            }
        }
        for (int i = 0; i < particles.size(); i++) {
            MovingSprite movingSprite = (MovingSprite) particles.get(i);
            movingSprite.tickCount++;
            if (movingSprite.tickCount >= 3) {
                particles.remove(movingSprite);
                i--;
            }
        }
        // Alternates action 63 among extraSprites that reach age 8 in the same call: the first,
        // third and fifth fire, and the others are dropped silently.
        int count = 0;
        for (int i = 0; i < extraSprites.size(); i++) {
            MovingSprite movingSprite = (MovingSprite) extraSprites.get(i);
            movingSprite.tickCount++;
            if (movingSprite.tickCount >= 8) {
                if (count % 2 == 0) {
                    GameScene2.createAction((short) 63, 0, movingSprite.posX, movingSprite.posY, facing, focusTarget);
                }
                count++;
                extraSprites.remove(movingSprite);
                i--;
            }
        }
    }

    /**
     * Steps every Motion in the list and removes all of them once tickCount reaches maxSteps. It
     * then either finishes or starts a fresh 4-to-6-tick cycle: tickCount is reset and addBranches
     * is called with the stored unitScale, flags, lifetime and count and a fourth argument of 0.
     */
    private void stepPattern() {
        for (int i = 0; i < particles.size(); i++) {
            Motion motion = (Motion) particles.get(i);
            motion.step();
            if (tickCount >= maxSteps) {
                particles.remove(motion);
                i--;
            }
        }
        if (tickCount >= maxSteps) {
            // restart the cycle until the total duration has passed
            if (MainCanvas.lastTickTime - startTime >= delay2) {
                particles.clear();
                onStart();
            } else {
                maxSteps = MathUtil.nextIntInRange(4, 6);
                tickCount = 0;
                addBranches(unitScale, flags, lifetime, 0, count);
            }
        }
    }

    /**
     * Same cycle logic as stepPattern, sharing startTime, delay2, flags, lifetime and count, but
     * calls addBranches with 10 as its fourth argument.
     */
    private void stepBurst2() {
        for (int i = 0; i < particles.size(); i++) {
            Motion motion = (Motion) particles.get(i);
            motion.step();
            if (tickCount >= maxSteps) {
                particles.remove(motion);
                i--;
            }
        }
        if (tickCount >= maxSteps) {
            if (MainCanvas.lastTickTime - startTime >= delay2) {
                particles.clear();
                onStart();
            } else {
                maxSteps = MathUtil.nextIntInRange(4, 6);
                tickCount = 0;
                addBranches(unitScale, flags, lifetime, 10, count);
            }
        }
    }

    /**
     * Aims on tick 1 like stepAttack and always leaves a 4-tick trail sprite at each position
     * before moving. On arrival it fires only action 25 at limitX/limitY.
     */
    private void stepImpact() {
        if (tickCount == maxSteps) {
            setMode(1, target);
            GameScene2.createAction((short) 25, 0, limitX, limitY, facing, focusTarget);
        }
        if (tickCount >= maxSteps) {
            if (particles.size() == 0) {
                onStart();
            }
        } else if (tickCount > 0) {
            MovingSprite movingSprite = (new MovingSprite(posX, posY));
            particles.add(movingSprite);
            posX += stepX;
            posY += stepY;
        }
        if (tickCount == 1) {
            if (target != null) {
                limitY = target.posY - target.height / 2;
            }
            int dx = limitX - posX;
            int dy = limitY - posY;
            unitScale = (14);
            computeSize(dx, dy, null);
            maxSteps += 2;
        }
        for (int i = 0; i < particles.size(); i++) {
            MovingSprite movingSprite = (MovingSprite) particles.get(i);
            movingSprite.tickCount++;
            if (movingSprite.tickCount >= 4) {
                particles.remove(movingSprite);
                i--;
            }
        }
    }

    /**
     * Uses whatever stepX/stepY are already set, with no aiming step, and moves from tick 0.
     * Arrival actions run only when a target exists: variant 5 fires 25 with index 4 and 93 with
     * index 3, and other variants fire both with index 0. Action 93 is placed at the agent's
     * current position, not at limitX/limitY.
     */
    private void stepStab() {
        if (tickCount == maxSteps && target != null) {
            setMode(1, target);
            if (variant == 5) {
                GameScene2.createAction((short) 25, 4, limitX, limitY, facing, focusTarget);
            } else {
                GameScene2.createAction((short) 25, 0, limitX, limitY, facing, focusTarget);
            }
        }
        if (tickCount >= maxSteps) {
            if (tickCount == maxSteps && target != null) {
                int yIndex = 0;
                if (variant == 5) {
                    yIndex = 3;
                }
                GameScene2.createAction((short) 93, yIndex, posX, posY, facing, focusTarget);
            }
            if (particles.size() == 0) {
                onStart();
            }
        } else {
            // Variants above 0 leave a trail sprite that lasts 3 ticks.
            if (variant > 0) {
                MovingSprite movingSprite = (new MovingSprite(posX, posY));
                particles.add(movingSprite);
            }
            posX += stepX;
            posY += stepY;
        }
        for (int i = 0; i < particles.size(); i++) {
            MovingSprite movingSprite = (MovingSprite) particles.get(i);
            movingSprite.tickCount++;
            if (movingSprite.tickCount >= 3) {
                particles.remove(movingSprite);
                i--;
            }
        }
    }

    /**
     * On arrival it hits the target's vertical middle with actions 19 and 93, plus 108 with index
     * 6 for variant 2. Before that, variant 2 leaves paired trail sprites 16 above and below the
     * path.
     */
    private void stepPair() {
        if (tickCount == maxSteps) {
            setMode(1, target);
            if (target != null) {
                // tickCount equals maxSteps here, so integer division picks index 0 only when
                // maxSteps is below 3; maxSteps 2 gives 0, and 5 gives 1.
                GameScene2.createAction((short) 19, tickCount / 3 == 0 ? 0 : 1, target.posX, target.posY - target.height / 2, facing, focusTarget);
                GameScene2.createAction((short) 93, 0, target.posX, target.posY - target.height / 2, facing, focusTarget);
                if (variant == 2) {
                    GameScene2.createAction((short) 108, 6, target.posX, target.posY - target.height / 2, facing, focusTarget);
                }
            }
        }
        if (tickCount >= maxSteps) {
            if (particles.size() == 0) {
                onStart();
            }
        } else {
            if (variant == 2) {
                MovingSprite movingSprite = (new MovingSprite(posX, posY - 16));
                particles.add(movingSprite);
                movingSprite = (new MovingSprite(posX, posY + 16));
                particles.add(movingSprite);
            }
            posX += stepX;
            posY += stepY;
        }
        for (int i = 0; i < particles.size(); i++) {
            MovingSprite movingSprite = (MovingSprite) particles.get(i);
            movingSprite.tickCount++;
            if (movingSprite.tickCount >= 3) {
                particles.remove(movingSprite);
                i--;
            }
        }
    }

    /**
     * Follows the target each tick: variant 0 sits at its vertical middle, and variant 1 sits 8
     * above posY - height. Other variants keep posY and follow only posX. It ends at maxSteps with
     * no particle drain.
     */
    private void stepTrack() {
        if (target != null) {
            posX = target.posX;
            if (variant == 0) {
                posY = target.posY - target.height / 2;
            } else if (variant == 1) {
                posY = target.posY - target.height - 8;
            }
        }
        if (tickCount >= maxSteps) {
            onStart();
        }
    }

    /**
     * Each sprite advances and then has velocityY raised by one, so its vertical speed grows
     * steadily. Sprites are never removed here, and onStart runs at maxSteps regardless of how
     * many remain.
     */
    private void stepHold() {
        for (int i = 0; i < particles.size(); i++) {
            MovingSprite movingSprite = (MovingSprite) particles.get(i);
            movingSprite.advance();
            movingSprite.velocityY++;
        }
        if (tickCount >= maxSteps) {
            onStart();
        }
    }

    /**
     * Sprites accelerate vertically until their tickCount reaches maxY and then stop. Setting
     * tickCount to 100 when they land on a tile other than types 0 and 2 removes them in the same
     * pass; otherwise they expire at minX.
     */
    private void stepTarget() {
        if (tickCount == 10) {
            lockState = (-1);
        }
        for (int i = 0; i < particles.size(); i++) {
            MovingSprite movingSprite = (MovingSprite) particles.get(i);
            movingSprite.advance();
            if (movingSprite.tickCount < movingSprite.maxY) {
                movingSprite.velocityY++;
            } else if (movingSprite.tickCount == movingSprite.maxY) {
                movingSprite.velocityX = 0;
                movingSprite.velocityY = 0;
                int roadType;
                if ((roadType = MainCanvas.mapRenderer.getTileType(movingSprite.posX, movingSprite.posY)) != 0 && roadType != 2) {
                    movingSprite.tickCount = 100;
                }
            }
            if (movingSprite.tickCount >= 100 || movingSprite.tickCount >= movingSprite.minX) {
                particles.remove(movingSprite);
                i--;
            }
        }
        if (tickCount >= maxSteps) {
            onStart();
        }
    }

    /**
     * Uses the same landing rule as stepTarget, but on a valid tile, when phase is not 115,
     * sprites with minY 2 or 3 have a one-in-two chance to switch to animSpeed 1 with minY 0.
     */
    private void stepOrbit() {
        if (tickCount == 10) {
            lockState = (-1);
        }
        for (int i = 0; i < particles.size(); i++) {
            MovingSprite movingSprite = (MovingSprite) particles.get(i);
            movingSprite.advance();
            if (movingSprite.animSpeed == 1) {
                // In a sprite's last ticks minY becomes 2 - (minX - tickCount); with minX 10, tick
                // 9 gives 1. Values outside 0..2 are then forced to 2.
                if (movingSprite.tickCount > movingSprite.minX - 2) {
                    movingSprite.minY = ((2 - (movingSprite.minX - movingSprite.tickCount)));
                }
                if (movingSprite.minY > 2 || movingSprite.minY < 0) {
                    movingSprite.minY = (2);
                }
            }
            if (movingSprite.tickCount < movingSprite.maxY) {
                movingSprite.velocityY++;
            } else if (movingSprite.tickCount == movingSprite.maxY) {
                movingSprite.velocityX = 0;
                movingSprite.velocityY = 0;
                int roadType;
                if ((roadType = MainCanvas.mapRenderer.getTileType(movingSprite.posX, movingSprite.posY)) != 0 && roadType != 2) {
                    movingSprite.tickCount = 100;
                } else if (phase != 115) {
                    if (MathUtil.nextInt(2) == 0) {
                        if (movingSprite.minY == 2 || movingSprite.minY == 3) {
                            movingSprite.animSpeed = (1);
                            movingSprite.minY = (0);
                        }
                    }
                }
            }
            if (movingSprite.tickCount >= 100 || movingSprite.tickCount >= movingSprite.minX) {
                particles.remove(movingSprite);
                i--;
            }
        }
        // && binds tighter than ||: it finishes once particles drain after maxSteps, or
        // unconditionally at tick 80.
        if (tickCount >= maxSteps && particles.size() == 0 || tickCount >= 80) {
            onStart();
        }
    }

    /**
     * Because the test is <=, the arrival tick also spawns three jittered sprites and moves once
     * more. Each sprite starts at a random age from nextInt(3), sinks by 2 per tick and expires at
     * age 4, so lifetimes vary from 1 to 4 ticks. Action 1 fires at limitX/limitY on arrival.
     */
    private void stepScatter() {
        if (tickCount <= maxSteps) {
            for (int i = 0; i < 3; i++) {
                MovingSprite movingSprite = (new MovingSprite(posX + MathUtil.nextSignedInt(4), posY + MathUtil.nextSignedInt(4)));
                movingSprite.tickCount = (MathUtil.nextInt(3));
                particles.add(movingSprite);
            }
            posX += stepX;
            posY += stepY;
        }
        if (tickCount == maxSteps) {
            GameScene2.createAction((short) 1, 0, limitX, limitY, facing, focusTarget);
        }
        // Checked before this tick's ageing, so sprites removed below delay onStart to the next
        // call.
        if (tickCount >= maxSteps && particles.size() == 0) {
            onStart();
        }
        for (int i = 0; i < particles.size(); i++) {
            MovingSprite movingSprite = (MovingSprite) particles.get(i);
            movingSprite.posY += 2;
            movingSprite.tickCount++;
            if (movingSprite.tickCount >= 4) {
                particles.remove(movingSprite);
                i--;
            }
        }
    }

}
