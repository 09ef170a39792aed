/*
 * Sets up and runs the tick-by-tick attack phases of a boss. The setup methods pick sprites, step
 * limits (maxAttempts, speedLimit) and starting offsets, and they often spawn an opening effect
 * through GameWorld.spawnEffect. The update methods read stepCount each tick. They spawn effects
 * at fixed steps, advance the projectiles held in shots, and call onStart to leave the phase once
 * stepCount reaches maxAttempts; several of them also wait for shots to empty first. minDistance
 * and maxDistance hold the aim point that the phases share. Some values pass between phases:
 * initFlipSprites sets stepDy for updateSlide, and initAimAtTarget puts the follower in mode 1,
 * which updateApproach resets to 0.
 */
package game15;

/**
 * Boss attack phase behaviours: per-phase setup of sprites and timings,
 * and per-tick updates that spawn effects and move projectiles.
 */
public final class BossPatterns extends Steering {

    /**
     * Which way stepWobble nudged the aim point: 0 when minDistance moved by +6, 1 when it moved
     * by -6.
     */
    private int wobbleSide;
    /**
     * Index of the next listener entry that updateProjectiles turns into a shot. It advances by
     * one on each use and is checked against listener.size() first, so it never reads past the
     * end.
     */
    private int spawnIndex;
    /**
     * Owner x captured by initFromPlayer before x is shifted; homeY holds the owner y captured at
     * the same moment.
     */
    private int baseX;
    private int homeY;
    /**
     * Three {x, y} pairs filled by initAnchorOffsets. The first and third y values are shifted by
     * owner.rainSize, and the middle one is fixed.
     */
    private int[][] anchorOffsets;
    private Character2 target;
    /**
     * Live projectiles of the current phase. The volley, burst and hit phases store Particle
     * objects here, and updateProjectiles stores MovingEntity sparks. A phase that checks this
     * list ends only once it is empty.
     */
    private ObjectList shots;
    private int savedX;
    private int savedY;
    /**
     * Angles passed to MathUtil.cos and sin by drawPathCells, one spawned effect per entry.
     * cellSize scales the radius of that ring.
     */
    private int[] angleSteps;
    private int cellSize;

    private void initKindSprites() {
        effectMode = 0;
        // Kinds 262, 263 and 264 map to effect modes 1, 2 and 3, and any other kind keeps 0. The
        // same mode is handed to all four sprites.
        if (kind == 262) {
            effectMode = 1;
        } else if (kind == 263) {
            effectMode = 2;
        } else if (kind == 264) {
            effectMode = 3;
        }
        northSprite = new TileSprite(32, 45, 45, (byte) 5, effectMode);
        southSprite = new TileSprite(78, 22, 28, (byte) 5, effectMode);
        eastSprite = new TileSprite(224, 22, 28, (byte) 5, effectMode);
        westSprite = new TileSprite(38, 50, 80, (byte) 3, effectMode);
        maxAttempts = 30;
        speedLimit = 12;
        // Snaps to the owner's y, so the opening effect spawns half the owner's height above that
        // baseline.
        y = owner.y;
        GameWorld.spawnEffect((short) 30, 0, x, y - owner.height / 2, 1200, direction, targetEntity);
    }

    private void drawPathCells() {
        Target entry;
        Character2 character;
        // Centres the ring on the character named by the first listener entry when it resolves;
        // otherwise the current x and y stay as the centre.
        if ((entry = (Target) listener.get(0)) != null && (character = Character2.findByType((int) entry.id, entry.type)) != null) {
            x = character.x;
            y = character.y;
        }
        for (int i = 0; i < angleSteps.length; i++) {
            // The x offset is doubled and the y offset is not, so the ring is twice as wide as it
            // is tall. For example, cos 512, sin 256 and cellSize 40 place the effect at x +
            // 2*512*40/1024 = x + 40 and y + 256*40/1024 = y + 10.
            GameWorld.spawnEffect((short) 166, 0, 2 * (MathUtil.cos(angleSteps[i]) * cellSize) / 1024 + x, MathUtil.sin(angleSteps[i]) * cellSize / 1024 + y, direction, targetEntity);
        }
    }

    private void initHitTiming() {
        northSprite = new TileSprite(37, 31, 74);
        eastSprite = new TileSprite(40, 63, 20);
        westSprite = new TileSprite(41, 40, 40);
        y = owner.y;
        GameWorld.spawnEffect((short) 30, 0, x, y - owner.height / 2, 1200, direction, targetEntity);
        // Builds a 41-entry table that rises and falls. Indices 0-3 are -1, 4-7 stay 0, 8-11 are
        // 1, 12-15 are 2, 16-30 are 3, 31-34 are 2, 35-37 are 1 and 38-40 stay 0.
        int[] costs = new int[41];
        costs[0] = -1;
        costs[1] = -1;
        costs[2] = -1;
        costs[3] = -1;
        costs[8] = 1;
        costs[9] = 1;
        costs[10] = 1;
        costs[11] = 1;
        costs[12] = 2;
        costs[13] = 2;
        costs[14] = 2;
        costs[15] = 2;
        costs[16] = 3;
        costs[17] = 3;
        costs[18] = 3;
        costs[19] = 3;
        costs[20] = 3;
        costs[21] = 3;
        costs[22] = 3;
        costs[23] = 3;
        costs[24] = 3;
        costs[25] = 3;
        costs[26] = 3;
        costs[27] = 3;
        costs[28] = 3;
        costs[29] = 3;
        costs[30] = 3;
        costs[31] = 2;
        costs[32] = 2;
        costs[33] = 2;
        costs[34] = 2;
        costs[35] = 1;
        costs[36] = 1;
        costs[37] = 1;
        cellCosts = costs;
        maxAttempts = 30;
    }

    private void initAnchorOffsets() {
        northSprite = new TileSprite(5, 80, 50);
        westSprite = new TileSprite(41, 40, 40);
        southSprite = new TileSprite(43, 84, 110);
        // Each row is an {x, y} pair, so the rows must be allocated with length 2 before the six
        // assignments below.
        anchorOffsets = new int[3][];
        anchorOffsets[0] = new int[2];
        anchorOffsets[1] = new int[2];
        anchorOffsets[2] = new int[2];
        anchorOffsets[0][0] = -40;
        anchorOffsets[0][1] = -35 + owner.rainSize;
        anchorOffsets[1][0] = 20;
        anchorOffsets[1][1] = -67;
        anchorOffsets[2][0] = 47;
        anchorOffsets[2][1] = -50 + owner.rainSize;
        maxAttempts = 30;
        speedLimit = 10;
        y = owner.y;
        GameWorld.spawnEffect((short) 30, 0, x, y - owner.height / 2, 1200, direction, targetEntity);
    }

    private void initBurstSprites() {
        northSprite = new TileSprite(58, 40, 27);
        southSprite = new TileSprite(57, 42, 50, 32, 38);
        eastSprite = new TileSprite(61, 24, 30);
        // Only kind 232 replaces westSprite; any other kind keeps whatever westSprite already
        // held.
        if (kind == 232) {
            westSprite = new TileSprite(85, 34, 34, 28, 28);
        }
        maxAttempts = 30;
        speedLimit = 12;
    }

    private void initGuardSprites() {
        northSprite = new TileSprite(64, 50, 45);
        southSprite = new TileSprite(63, 71, 60, 50, 40);
        eastSprite = new TileSprite(65, 59, 65);
        westSprite = new TileSprite(61, 24, 30);
        // Only kind 234 sets idleSprite here.
        if (kind == 234) {
            idleSprite = new TileSprite(85, 34, 34, 28, 28);
        }
        maxAttempts = 30;
        speedLimit = 26;
    }

    private void initDashSprites() {
        northSprite = new TileSprite(64, 50, 45);
        southSprite = new TileSprite(63, 71, 60, 51, 43);
        eastSprite = new TileSprite(86, 32, 79);
        westSprite = new TileSprite(61, 24, 30);
        GameWorld.spawnEffect((short) 30, 0, x, y, 100, direction, targetEntity);
        maxAttempts = 20;
        speedLimit = 26;
    }

    private void initHealSprites() {
        northSprite = new TileSprite(86, 32, 79);
        southSprite = new TileSprite(87, 35, 35, 28, 28);
        GameWorld.spawnEffect((short) 30, 0, x, y, 100, direction, targetEntity);
        // cellWidth is 6 when direction is 2 and 5 otherwise.
        cellWidth = 5;
        if (direction == 2) {
            cellWidth = 6;
        }
        maxAttempts = 20;
        speedLimit = 14;
    }

    private void setShortDuration() {
        // Ends the phase after six steps and changes nothing else.
        maxAttempts = 6;
    }

    private void initPulseSprite() {
        northSprite = new TileSprite(212, 33, 24);
        maxAttempts = 24;
    }

    private void initStrikeSprites() {
        northSprite = new TileSprite(211, 35, 22);
        southSprite = new TileSprite(32, 45, 45, 34, 34);
        eastSprite = new TileSprite(160, 9, 14);
        maxAttempts = 20;
        speedLimit = 16;
    }

    private void initBlastSprites() {
        northSprite = new TileSprite(211, 35, 22);
        GameWorld.spawnEffect((short) 30, 0, x, y, 300, direction, targetEntity);
        maxAttempts = 20;
        speedLimit = 16;
    }

    private void initFlipSprites() {
        northSprite = new TileSprite(20, 10, 10);
        // Direction 0 moves left by 25 and sets stepDy to -48; any other direction mirrors both
        // values. updateSlide later copies stepDy into owner.velX.
        if (direction == 0) {
            x -= 25;
            stepDy = -48;
        } else {
            x += 25;
            stepDy = 48;
        }
        y += 7;
        // Stored after the horizontal shift, so it records the shifted start.
        savedX = x;
        maxAttempts = 20;
    }

    private void stepSideways() {
        northSprite = new TileSprite(20, 10, 10);
        // Direction 0 shifts left by 5 and any other value shifts right. y always drops by 7.
        if (direction == 0) {
            x -= 5;
        } else {
            x += 5;
        }
        y += 7;
        maxAttempts = 25;
        speedLimit = 14;
    }

    private void initRecoil() {
        northSprite = new TileSprite(209, 32, 46);
        // Steps 10 back toward the facing side and 5 up, then runs only 4 steps with
        // speedMultiplier 2 and riseStep -3.
        if (direction == 0) {
            x -= 10;
        } else {
            x += 10;
        }
        y -= 5;
        speedMultiplier = 2;
        riseStep = -3;
        maxAttempts = 4;
    }

    private void initAimAtTarget() {
        offsetX = -1;
        northSprite = new TileSprite(208, 50, 57);
        southSprite = new TileSprite(144, 37, 55);
        speedLimit = 14;
        y = owner.y;
        // The aim point's y comes from the target's y, while minDistance is left as it was.
        // fitSize then receives the offset from the current position to that point.
        maxDistance = target.y;
        if (owner.follower != null) {
            // Puts the follower in mode 1; updateApproach sets it back to 0 when that phase ends.
            owner.follower.setMode((byte) 1);
        }
        fitSize(minDistance - x, maxDistance - y, null);
    }

    private void stepWobble() {
        northSprite = new TileSprite(207, 14, 14);
        speedLimit = 14;
        if (direction == 0) {
            x -= 5;
        } else {
            x += 5;
        }
        y -= 20;
        // Randomly picks one side and shifts the aim x by 6 toward it.
        if (MathUtil.nextBelow(2) == 0) {
            wobbleSide = 0;
            minDistance += 6;
        } else {
            wobbleSide = 1;
            minDistance -= 6;
        }
        if (!isTargetGone(2)) {
            // When target 2 is present, the aim resets to the target's vertical centre. The +14
            // below applies in both cases, so without a target the old aim y keeps drifting down
            // by 14 on each call.
            maxDistance = target.y - target.height / 2;
        }
        maxDistance += 14;
        fitSize(minDistance - x, maxDistance - y, null);
    }

    private void fireAtTarget() {
        northSprite = new TileSprite(205, 20, 20);
        southSprite = new TileSprite(206, 20, 20);
        speedLimit = 18;
        if (direction == 0) {
            x -= 10;
        } else {
            x += 10;
        }
        y -= 10;
        int dx = minDistance - x;
        int dy = maxDistance - y;
        int angle = MathUtil.atan2(dx, dy);
        fitSize(dx, dy, null);
        // cellWidth comes from the angle of the vector from the nudged position to the aim point,
        // through atan2(dx, dy) in that argument order.
        cellWidth = lookupAngle(angle);
    }

    private void initFromPlayer() {
        // The phase direction is copied from the owner's facing before any direction-dependent
        // choice below.
        direction = (byte) owner.facing;
        if (kind != 185 && kind != 217) {
            northSprite = new TileSprite(165, 27, 50);
        } else {
            northSprite = new TileSprite(280, 50, 74, 2);
        }
        southSprite = new TileSprite(167, 78, 22);
        eastSprite = new TileSprite(16, 55, 55);
        westSprite = new TileSprite(17, 55, 55);
        idleSprite = new TileSprite(8, 40, 47, 40, 47);
        maxAttempts = 30;
        speedLimit = 12;
        // Kind 283 overrides the north and east sprites chosen above, so this check has to stay
        // after them.
        if (kind == 283) {
            northSprite = new TileSprite(421, 50, 74, 2);
            eastSprite = new TileSprite(409, 4);
        }
        int shiftX = -15;
        baseX = owner.x;
        homeY = owner.y;
        // savedX is taken from x before the shift below. Direction 2 uses x - 73 and moves x right
        // by 15; any other direction uses x - 5 and moves x left by 15.
        savedX = x - 5;
        savedY = owner.y - 22;
        owner.elevation = 0;
        if (direction == 2) {
            shiftX = 15;
            savedX = x - 73;
        }
        x += shiftX;
        y -= 5;
    }

    private void initShortSprite() {
        maxAttempts = 24;
        speedLimit = 12;
        northSprite = new TileSprite(8, 40, 47, 40, 47);
    }

    private void updateProjectiles() {
        // On every third step, while a target exists and listener entries remain, fires one shot
        // at the next entry. Entries that fail to resolve still use up their slot.
        if (target != null && stepCount % 3 == 0 && spawnIndex < listener.size()) {
            Target entry = (Target) listener.get(spawnIndex);
            ++spawnIndex;
            Character2 character;
            if (entry != null && (character = Character2.findByType((int) entry.id, entry.type)) != null) {
                int side = 0;
                // Side 2 marks a character to the right of the owner, and 0 covers left or equal
                // x.
                if (owner.x < character.x) {
                    side = 2;
                }
                int handOffset = 12;
                if (direction == 0) {
                    handOffset = -12;
                }
                int variant = 0;
                if (kind == 37) {
                    variant = 2;
                }
                // The spawn height is measured from the owner's feet minus elevation. For height
                // 60, (60/3)<<1 = 40, so the shot starts at owner.y - elevation - 30.
                GameWorld.spawnEffect((short) 13, variant, owner.x + handOffset, owner.y - owner.elevation - (owner.height / 3 << 1) + 10, character.id, character.type, (byte) side, targetEntity);
            }
        }

        // After the last step, the phase waits until every spark has expired. Before that, kind 37
        // adds a jittered spark on each even step.
        if (stepCount >= maxAttempts) {
            if (shots.size() == 0) {
                onStart();
            }
        } else if (kind == 37 && stepCount % 2 == 0) {
            MovingEntity spark = new MovingEntity(x + MathUtil.randomNonZeroSigned(15), y + MathUtil.randomNonZeroSigned(20));
            shots.add(spark);
        }

        // Each spark lives 3 ticks. After a removal, --i keeps the loop on the element that
        // shifted into that slot.
        for (int i = 0; i < shots.size(); ++i) {
            MovingEntity spark = (MovingEntity) shots.get(i);
            spark.stepCount++;
            if (spark.stepCount >= 3) {
                shots.remove(spark);
                --i;
            }
        }
    }

    private void updatePhaseOne() {
        // Step 1 spawns an effect 15 ahead of the boss on the side it faces, and step 8 fires from
        // 27 ahead. Only kinds 47 and 48 fire, with variant 0 or 1, and only while target 2 is
        // present.
        if (stepCount == 1) {
            int offset = 15;
            if (direction == 0) {
                offset = -15;
            }
            GameWorld.spawnEffect((short) 30, 0, x + offset, y - owner.height / 2, 300, direction, targetEntity);
        }

        if (stepCount == 8 && owner != null) {
            int offset = 27;
            if (direction == 0) {
                offset = -27;
            }
            if (kind == 47 || kind == 48) {
                int variant = 0;
                if (kind == 48) {
                    variant = 1;
                }
                if (!isTargetGone(2)) {
                    GameWorld.spawnEffect((short) 37, variant, x + offset, y - owner.height / 2, target.id, target.type, direction, targetEntity);
                }
            }
        }

        if (stepCount >= maxAttempts) {
            // Clears the owner's attack state before onStart, so the next phase begins from state
            // 0.
            owner.attackState = 0;
            onStart();
        }
    }

    private void updateSlide() {
        // While target 1 exists, the owner is locked and pushed by stepDy on every tick. At the
        // end, the lock and state are released only if that target still exists.
        if (!isTargetGone(1)) {
            owner.movementLocked = true;
            owner.state = 2;
            owner.velX = stepDy;
        }

        if (stepCount >= maxAttempts) {
            if (!isTargetGone(1)) {
                owner.movementLocked = false;
                owner.state = 0;
            }
            // The first effect appears 20 behind the facing side, and the second at the aim point
            // 25 lower.
            GameWorld.spawnEffect((short) 86, 0, x + (direction == 0 ? 20 : -20), y, direction, targetEntity);
            GameWorld.spawnEffect((short) 9, 0, minDistance, maxDistance + 25, direction, targetEntity);
            onStart();
        }
    }

    private void updateApproach() {
        if (stepCount < 2) {
            // startY ramps in at the start: step 0 gives -3 and step 1 gives 0.
            startY = -3 + stepCount * 3;
        }

        if (stepCount == 4) {
            // Moves the local player to the destination in steps, ending exactly on it
            if (!isTargetGone(1) && owner == GameWorld.localPlayer) {
                int fromX = x;
                int toX = minDistance;
                int fromY = y;
                // The destination is the aim point lowered by half the north sprite's height.
                int toY = maxDistance + northSprite.height / 2;
                int srcY = fromY;
                int dstX = toX;
                int srcX = fromX;
                if (owner == GameWorld.localPlayer) {
                    if (Character2.distance(srcX, srcY, srcX, srcY) <= 30) {
                        this.owner.x = dstX;
                        this.owner.y = toY;
                    }

                    int span;
                    // span is the larger of the two axis distances, and there is one step per 20
                    // units with a minimum of 1. For example, span 45 gives 2 steps.
                    if ((span = MathUtil.abs(srcX - dstX)) < MathUtil.abs(srcY - toY)) {
                        span = MathUtil.abs(srcY - toY);
                    }

                    int steps;
                    if ((steps = span / 20) == 0) {
                        steps = 1;
                    }

                    int stepX = (dstX - srcX) / steps;
                    int stepY = (dstX - srcX) / steps;
                    int step = 0;

                    while (step < steps) {
                        this.owner.x += stepX;
                        this.owner.y += stepY;
                        ++step;
                    }
                    // This final assignment absorbs what integer division drops from stepX. For a
                    // distance of 45 over 2 steps, each step moves 22 and the snap adds the last
                    // 1.
                    this.owner.x = dstX;
                    this.owner.y = toY;
                } else {
                    this.owner.x = dstX;
                    this.owner.y = toY;
                }
            }

            startY = 0;
            // After step 4 the phase itself sits on the aim point, whether or not the owner moved.
            x = minDistance;
            y = maxDistance;
        }

        if (stepCount > 5) {
            // startY ramps back out: step 6 gives 0, step 7 gives -3 and step 8 gives -6.
            startY = 3 - (stepCount - 5) * 3;
        }

        if (stepCount >= maxAttempts) {
            if (!isTargetGone(1)) {
                owner.movementLocked = false;
                // Returns the follower to mode 0, undoing initAimAtTarget.
                if (owner.follower != null) {
                    owner.follower.setMode((byte) 0);
                }
            }

            if (!isTargetGone(2)) {
                GameWorld.spawnEffect((short) 9, 0, target.x, target.y + 25, direction, targetEntity);
            }

            GameWorld.spawnEffect((short) 86, 0, x + (direction == 0 ? -10 : 10), y - 25, direction, targetEntity);
            onStart();
        }
    }

    private void updateVolleyOne() {
        // Steps every live shot. A shot that reaches maxTicks is removed and leaves an effect at
        // its (minX, maxX) point.
        for (int i = 0; i < shots.size(); ++i) {
            Particle shot;
            (shot = (Particle) shots.get(i)).step();
            if (shot.ticks >= shot.maxTicks) {
                shots.remove(shot);
                GameWorld.spawnEffect((short) 1, 0, shot.minX, shot.maxX, direction, targetEntity);
                --i;
            }
        }

        // Fires three shots, at steps 10, 13 and 15. Each one re-aims at the target's centre with
        // a random vertical jitter and turns to face it first.
        if (stepCount == 10 || stepCount == 13 || stepCount == 15) {
            if (!isTargetGone(2)) {
                minDistance = target.x;
                maxDistance = target.y - target.height / 2 + MathUtil.randomNonZeroSigned(8);
            }

            updateDirection();
            if (!isTargetGone(1)) {
                owner.aimDirection = direction;
            }

            int dx = minDistance - x;
            int dy = maxDistance - y;
            int angle = MathUtil.atan2(dx, dy);
            Particle shot = new Particle();
            // fitSize fills the particle's motion toward the aim offset, and lifetime stores the
            // angle lookup of atan2(dx, dy).
            shot = fitSize(dx, dy, shot);
            shot.lifetime = lookupAngle(angle);
            shots.add(shot);
            GameWorld.spawnEffect((short) 3, 0, x, y, direction, targetEntity);
            GameWorld.spawnEffect((short) 93, 2, x, y, direction, targetEntity);
        }

        // Ending needs both the last step and an empty shot list, so a shot still in flight delays
        // onStart.
        if (stepCount >= maxAttempts && shots.size() == 0) {
            onStart();
        }
    }

    private void updateVolleyTwo() {
        for (int i = 0; i < shots.size(); ++i) {
            Particle shot;
            (shot = (Particle) shots.get(i)).step();
            if (shot.ticks >= shot.maxTicks) {
                GameWorld.spawnEffect((short) 81, 0, shot.minX, shot.maxX, direction, targetEntity);
                GameWorld.spawnEffect((short) 1, 0, shot.minX, shot.maxX, direction, targetEntity);
                shots.remove(shot);
                --i;
            }
        }

        // Volleys fire at steps 4, 9, 14 and 19. The muzzle is reset to 22 beside the owner and 6
        // above its centre only while target 3 exists.
        if (stepCount == 4 || stepCount == 9 || stepCount == 14 || stepCount == 19) {
            if (!isTargetGone(3)) {
                minDistance = target.x;
                maxDistance = target.y - target.height / 2 + MathUtil.randomNonZeroSigned(8);
                y = owner.y - owner.height / 2 - 6;
                if (direction == 0) {
                    x = owner.x - 22;
                } else {
                    x = owner.x + 22;
                }
            }

            GameWorld.spawnEffect((short) 3, 0, x, y, direction, targetEntity);
            updateDirection();
            if (!isTargetGone(1)) {
                owner.aimDirection = direction;
            }

            int count = 1;
            // Steps 9 and 19 fire two shots, giving six shots in total across the four volleys.
            if (stepCount == 9 || stepCount == 19) {
                count = 2;
            }

            for (int n = 0; n < count; ++n) {
                if (n == 1) {
                    // The second shot of a pair starts 10 higher. y is not restored afterwards, so
                    // it stays raised until the next reset.
                    y -= 10;
                }

                int dx = minDistance - x;
                int dy = maxDistance - y;
                int angle = MathUtil.atan2(dx, dy);
                Particle shot = new Particle();
                shot = fitSize(dx, dy, shot);
                shot.lifetime = lookupAngle(angle);
                shots.add(shot);
            }
        }

        if (stepCount >= maxAttempts && shots.size() == 0) {
            onStart();
        }
    }

    private void updateBurst() {
        if (stepCount == 10 && !isTargetGone(2)) {
            GameWorld.spawnEffect((short) 108, 1, target.x, target.y - target.height / 2, direction, targetEntity);
        }

        for (int i = 0; i < shots.size(); ++i) {
            Particle shot;
            (shot = (Particle) shots.get(i)).step();
            if (shot.ticks >= shot.maxTicks) {
                shots.remove(shot);
                --i;
            }
        }

        // Bursts fire at steps 6, 9, 12, 15 and 18.
        if (stepCount > 4 && stepCount % 3 == 0 && stepCount <= 19) {
            GameWorld.spawnEffect((short) 3, 0, x, y, direction, targetEntity);
            int count = MathUtil.randomRange(6, 9);

            for (int n = 0; n < count; ++n) {
                Particle shot;
                (shot = new Particle()).originX = x * 10;
                shot.originY = y * 10;
                shot.velocityX = speedLimit * 10 * priority + MathUtil.randomNonZeroSigned(7);
                // Spreads the shots vertically 13 apart around zero. With count 6, -(78)/2 = -39
                // gives -39, -26, -13, 0, 13 and 26, so an even count leans one step upward.
                shot.velocityY = -(count * 13) / 2 + n * 13;
                shot.lifetime = 0;
                shot.maxTicks = 16;
                shot.alpha = direction;
                shots.add(shot);
            }

            maybeSetPitch(5, 5, 10, true);
        }

        if (stepCount >= maxAttempts && shots.size() == 0) {
            onStart();
        }
    }

    private void updateEnd() {
        if (stepCount == 3) {
            GameWorld.spawnEffect((short) 3, 0, x, y, direction, targetEntity);
        }

        // Impact effects land at a jittered aim point twice: once two steps before the end and
        // again on the final step.
        if (stepCount == maxAttempts - 2) {
            GameWorld.spawnEffect((short) 1, 0, minDistance + MathUtil.randomNonZeroSigned(12), maxDistance + MathUtil.randomNonZeroSigned(12), direction, targetEntity);
            GameWorld.spawnEffect((short) 93, 1, minDistance + MathUtil.randomNonZeroSigned(12), maxDistance + MathUtil.randomNonZeroSigned(12), direction, targetEntity);
        }

        if (stepCount >= maxAttempts) {
            GameWorld.spawnEffect((short) 1, 0, minDistance + MathUtil.randomNonZeroSigned(12), maxDistance + MathUtil.randomNonZeroSigned(12), direction, targetEntity);
            GameWorld.spawnEffect((short) 93, 1, minDistance + MathUtil.randomNonZeroSigned(12), maxDistance + MathUtil.randomNonZeroSigned(12), direction, targetEntity);
            onStart();
        }
    }

    private void updateFinish() {
        if (stepCount == 1) {
            GameWorld.spawnEffect((short) 5, 0, x, y, direction, targetEntity);
        }

        if (stepCount >= maxAttempts) {
            GameWorld.spawnEffect((short) 1, 0, minDistance + MathUtil.randomNonZeroSigned(12), maxDistance + MathUtil.randomNonZeroSigned(12), direction, targetEntity);
            // Kind 64 adds one extra effect. Kind 66 applies a turn to the target and adds a
            // different effect. Other kinds spawn only the two shared effects.
            if (kind == 64) {
                GameWorld.spawnEffect((short) 12, 1, minDistance + MathUtil.randomNonZeroSigned(12), maxDistance + MathUtil.randomNonZeroSigned(12), direction, targetEntity);
            } else if (kind == 66) {
                applyTurn(1, target);
                GameWorld.spawnEffect((short) 4, 2, minDistance + MathUtil.randomNonZeroSigned(12), maxDistance + MathUtil.randomNonZeroSigned(12), direction, targetEntity);
            }

            GameWorld.spawnEffect((short) 93, 2, minDistance + MathUtil.randomNonZeroSigned(12), maxDistance + MathUtil.randomNonZeroSigned(12), direction, targetEntity);
            onStart();
        }
    }

    private void updateHits() {
        // Particles advance only from step 2 on. Each expired shot applies a turn to the target
        // and spawns effects whose variant depends on kind: 1 for 53 and 163, 0 otherwise.
        if (stepCount > 1) {
            for (int i = 0; i < shots.size(); ++i) {
                Particle shot;
                (shot = (Particle) shots.get(i)).step();
                if (shot.ticks >= shot.maxTicks) {
                    applyTurn(1, target);
                    int variant = 0;
                    if (kind == 9) {
                        GameWorld.spawnEffect((short) 3, 0, minDistance, maxDistance, direction, targetEntity);
                    } else if (kind == 53) {
                        GameWorld.spawnEffect((short) 38, 1, minDistance, maxDistance, direction, targetEntity);
                        variant = 1;
                    } else if (kind == 163) {
                        maybeSetPitch(5, 5, 10, true);
                        GameWorld.spawnEffect((short) 42, 0, minDistance, maxDistance, direction, targetEntity);
                        variant = 1;
                    }

                    GameWorld.spawnEffect((short) 6, variant, minDistance, maxDistance, direction, targetEntity);
                    GameWorld.spawnEffect((short) 93, 1, minDistance, maxDistance, direction, targetEntity);
                    shots.remove(shot);
                    --i;
                }
            }

            // This phase ends on an empty shot list alone, ignoring maxAttempts. If no shots were
            // ever added, it ends at step 2.
            if (shots.size() == 0) {
                onStart();
            }
        }
    }
}
