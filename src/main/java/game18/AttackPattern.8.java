/*
 * Builds and animates groups of short-lived entries held in the bullets list for a SteeringAgent,
 * with each setup method picking sprites, turnLimit, speedTier and an entry count from variant or
 * tickCount. The per-call updates (updateBullets, advancePhase) age every entry, remove it when
 * its age reaches a limit, and call onStart once the list is empty and the cycle is over. onStart
 * sets arrived and resets the inherited stepCounter to -1. Setup and update share inherited state:
 * stepCounter, turnLimit, the node sprites, and the boundsTop/boundsRight centre. onStop either
 * finishes at once or, when tickCount is 22, clears active so that advancePhase drains its entries
 * and emits an effect before finishing.
 */
package game18;

public final class AttackPattern extends SteeringAgent {

    // === Fields ===

    private byte variant = 0;

    /**
     * Every spawn method appends here, and both update loops remove aged entries. An empty list is
     * one of the conditions for calling onStart.
     */
    private ObjectList bullets = new ObjectList();
    private Actor target;
    /**
     * spawnRing reads cache[kind][0], [1] and [2], so the row for kind needs at least three
     * entries before spawnRing runs.
     */
    private static int[][] cache;
    /**
     * spawnRing replaces this with a new array that has one slot per ring sector.
     */
    private int[] colors;

    /**
     * Only onStop clears this, when tickCount is 22. While it is false, advancePhase stops moving
     * and spawning and waits for the list to drain.
     */
    private boolean active = true;
    private int kind;

    // === Bullet behavior ===

    private void updateBullets() {
        // Removing while indexing forward would skip an entry, so i-- re-checks the same index.
        // With three entries and the one at index 1 removed, the old index 2 shifts to 1 and is
        // examined next.
        for (int i = 0; i < bullets.size(); i++) {
            MovingEntity b = (MovingEntity) bullets.get(i);
            b.ticks++;
            // spriteY is this entry's lifetime here. Entries spawned below get 6, so each one is
            // removed on the call where its age reaches 6.
            if (b.ticks >= b.spriteY) {
                bullets.remove(b);
                i--;
            }
        }

        // Adds one entry on each call where stepCounter equals 2. Its sprite id depends on
        // variant, giving 1 for variant 0 and 2 for variant 1.
        if (stepCounter == 2) {
            MovingEntity spawned = new MovingEntity();
            spawned.posX = posX;
            spawned.posY = posY;
            spawned.spriteY = 6;
            spawned.sprite = new Sprite((variant + 1), 55, 55);
            bullets.add(spawned);
        }

        // Both conditions must hold, so the cycle does not end while any spawned entry is still
        // alive, even after turnLimit is reached.
        if (stepCounter >= turnLimit && bullets.size() == 0) {
            onStart();
        }
    }

    private void advancePhase() {
        if (active) {
            // On even steps this adds three entries near the agent, each with a random starting
            // age from Trig.randomBelow(3). Their ages differ, so they reach the limit of 6 in the
            // loop below at different calls.
            if ((stepCounter % 2) == 0) {
                for (int i = 0; i < 3; i++) {
                    MovingEntity b = new MovingEntity(posX + Trig.randomNonZero(4), posY + Trig.randomNonZero(4));
                    b.ticks = Trig.randomBelow(3);
                    bullets.add(b);
                }
            }

            // The agent moves by velX/velY on every step up to and including 5, and velocity is
            // zeroed only after the move on step 5. Starting from step 0, that gives six moves.
            if (stepCounter <= 5) {
                posX += velX;
                posY += velY;
            }

            if (stepCounter == 5) {
                velY = 0;
                velX = 0;
            }

            // Step 10 re-arms the agent for steering: turnLimit 60, speed 4096, zero velocity, and
            // heading 180 when facing is 0. Any facing other than 0 keeps heading 0, since case 2
            // and default both leave it there.
            if (stepCounter == 10) {
                turnLimit = 60;
                scaleDivisor = 10000;
                speedTier = 2;
                heading = 0;
                switch (facing) {
                    case 0:
                        heading = 180;
                        break;
                    case 2:
                        heading = 0;
                        break;
                    default:
                        break;
                }
                speed = 4096;
                velX = 0;
                velY = 0;
                stuckCount = 0;
                // fixed-point direction, scaled down by 1024
                dx = ((speed * Trig.cos(heading)) >> 10);
                dy = ((speed * Trig.sin(heading)) >> 10);
            }
            // From step 10 on, every call steers toward target with the dx/dy set above.
            if (stepCounter >= 10) {
                advanceToward(target);
            }
        } else if (bullets.size() == 0) {
            onStart();
            GameScene.createEffect((short) 91, 0, posX, posY, facing, anchorEntity);
        }

        // Runs in both branches. Entries keep falling 2 units and ageing each call even while
        // inactive, which is what eventually empties the list for the branch above.
        for (int i = 0; i < bullets.size(); i++) {
            MovingEntity b = (MovingEntity) bullets.get(i);
            b.posY += 2;
            b.ticks++;
            if (b.ticks >= 6) {
                bullets.remove(b);
                i--;
            }
        }
    }

    public final void onStop() {
        // tickCount 22 defers the finish to advancePhase, which first lets entries expire and
        // emits its effect. Any other tickCount finishes immediately.
        if (tickCount == 22) {
            active = false;
            return;
        }
        onStart();
    }

    // === Lifecycle ===

    public final void onStart() {
        // stepCounter -1 also marks a fresh cycle for spawnRing, which clears leftover entries
        // when it sees it.
        arrived = true;
        stepCounter = -1;
    }

    // === Attack setup ===

    private void setupSpawn() {
        // Every variant takes the target's x. For y, with target y 100 and height 40, variant 0
        // gives 80 (y minus half the height) and variant 1 gives 100 - 40 - 8 = 52. Other variants
        // leave posY unchanged.
        posX = target.x;
        if (variant == 0) {
            nodeNorth = new Sprite(55, 32, 30);
            turnLimit = 6;
            speedTier = 1;
            posY = (target.y - (target.height / 2));
            return;
        }

        if (variant == 1) {
            nodeNorth = new Sprite(56, 28, 15);
            turnLimit = 8;
            speedTier = 2;
            posY = (target.y - target.height) - 8;
        }
    }

    private void initSprites() {
        nodeSouth = new Sprite(50, 48, 48, 32, 32);
        speedTier = 2;
        nodeNorth = new Sprite(0, 14, 14);
        nodeEast = new Sprite(52, 5, 5);
        // The current position is stored as the centre that spawnRing builds around. Position the
        // agent before calling this and before spawnRing.
        boundsTop = posX;
        boundsRight = posY;
    }

    private void setupVelocity() {
        switch (variant) {
            case 0:
                nodeNorth = new Sprite(51, 9, 9);
                nodeEast = new Sprite(52, 5, 5);
                break;
            case 1:
                nodeNorth = new Sprite(53, 9, 9);
                nodeEast = new Sprite(54, 5, 5);
                break;
        }

        // Horizontal speed comes from Trig.randomInRange(2, 7) and is negated when facing is 0.
        // Vertical velocity is always negative.
        velX = Trig.randomInRange(2, 7);
        if (facing == 0) {
            velX = -velX;
        }
        velY = -Trig.randomInRange(6, 10);
        turnLimit = 30;
    }

    private void spawnSwarm() {
        // In low-graphics mode nothing is spawned and the cycle ends immediately.
        if (MainCanvas.isLowGraphic()) {
            onStart();
            return;
        }
        speedTier = 2;
        nodeNorth = new Sprite(48, 12, 11);
        nodeEast = new Sprite(30, 38, 38);
        turnLimit = Trig.randomInRange(12, 16);
        int count = Trig.randomInRange(3, 7);
        for (int i = 0; i < count; i++) {
            MovingEntity spawned = new MovingEntity();
            spawned.posX = posX + Trig.randomNonZero(5);
            spawned.posY = posY + Trig.randomNonZero(7);
            // life is a random starting frame below nodeNorth.frameCount, so nodeNorth must be
            // assigned before the loop, as it is above.
            spawned.life = Trig.randomBelow(nodeNorth.frameCount);
            spawned.spriteX = Trig.randomBelow(2);
            spawned.counter = -Trig.randomInRange(6, 9);
            spawned.velX = Trig.randomInRange(1, 4);
            // Even indices get negated velX, so the group splits between both directions.
            if (i % 2 == 0) {
                spawned.velX = -spawned.velX;
            }
            bullets.add(spawned);
        }
    }

    private void setupSpeed() {
        int spread = 0;
        if (variant == 1) {
            spread = 50;
        }
        // Variant 1 shifts both bounds. The horizontal range becomes 200..500 instead of 150..400,
        // and the vertical range becomes -(750..1100) instead of -(700..1000).
        velX = Trig.randomSignedInRange((150 + spread), (400 + (spread << 1)));
        velY = -Trig.randomInRange((700 + spread), (1000 + (spread << 1)));
    }

    /**
     * The 180-degree span is split into count equal sectors. Each sector gets one projectile plus
     * a mirror about 180 degrees away, for 2*count entries in total. count must be nonzero,
     * because it divides 180.
     */
    private void spawnRing(int speedBase, int radiusMin, int radiusMax, int counterRange, int count) {
        if (stepCounter == -1) {
            bullets.clear();
        }
        colors = new int[count];
        int rangeMax = radiusMax;
        // If radiusMax is not above radiusMin, the upper bound becomes radiusMin + 1, so the range
        // passed to randomInRange is never empty.
        if (rangeMax <= radiusMin) {
            rangeMax = radiusMin + 1;
        }

        for (int i = 0; i < count; i++) {
            // Half the time a random column 0..2 is used, otherwise column 2, so column 2 is
            // picked most often.
            if (Trig.randomBelow(2) == 0) {
                colors[i] = cache[kind][Trig.randomBelow(3)];
                continue;
            }
            colors[i] = cache[kind][2];
        }

        for (int i = 0; i < count; i++) {
            Movement projectile = new Movement();
            // For count 6 each sector is 30 degrees: i=0 spans 5..25 and i=1 spans 35..55, leaving
            // 5 degrees at each edge. For count 36 the sector is 5, so at i=0 end 0 falls below
            // start 5 and is raised to 6.
            int startAngle = 5 + ((180 / count) * i);
            int endAngle = (((180 / count) + ((180 / count) * i)) - 5);
            if (endAngle <= startAngle) {
                endAngle = startAngle + 1;
            }
            int radius = Trig.randomInRange(radiusMin, rangeMax);
            int travelSpeed = Trig.randomInRange(speedBase, (speedBase + 3));
            int angle = Trig.randomInRange(startAngle, endAngle);
            int startOffset = Trig.randomInRange(13, 23);
            // Rings of exactly 8 start much farther out, at an offset of 50..70 instead of 13..23.
            if (count == 8) {
                startOffset = Trig.randomInRange(50, 70);
            }
            boolean forwardOnly = Trig.randomBelow(4) == 0;
            int angleDeg = Trig.normalizeAngle(angle % 360);
            // Direction components are sin for x and cos for y. The start point is the centre
            // minus direction times (radius + startOffset), and the end point is the centre minus
            // direction times startOffset. The velocity is direction times travelSpeed, so each
            // projectile moves from its outer point inward toward the centre.
            projectile.setBounds(boundsTop - Trig.sin(angleDeg) * (radius + startOffset), boundsRight - Trig.cos(angleDeg) * (radius + startOffset), boundsTop - Trig.sin(angleDeg) * startOffset, boundsRight - Trig.cos(angleDeg) * startOffset, Trig.sin(angleDeg) * travelSpeed, Trig.cos(angleDeg) * travelSpeed, forwardOnly);
            if (counterRange > 1) {
                projectile.counter = Trig.randomBelow(counterRange);
            }
            bullets.add(projectile);

            // second projectile on roughly the opposite side
            Movement mirror = new Movement();
            // The mirror's angle is the original plus 180, jittered by Trig.randomSignedInRange(2,
            // 5) and wrapped. It reuses the same radius, speed, offset and forwardOnly values.
            int mirrorAngle = Trig.normalizeAngle(((angleDeg + (180 + Trig.randomSignedInRange(2, 5))) % 360));
            mirror.setBounds(boundsTop - Trig.sin(mirrorAngle) * (radius + startOffset), boundsRight - Trig.cos(mirrorAngle) * (radius + startOffset), boundsTop - Trig.sin(mirrorAngle) * startOffset, boundsRight - Trig.cos(mirrorAngle) * startOffset, Trig.sin(mirrorAngle) * travelSpeed, Trig.cos(mirrorAngle) * travelSpeed, forwardOnly);
            if (counterRange > 1) {
                mirror.counter = Trig.randomBelow(counterRange);
            }
            bullets.add(mirror);
        }
    }

    private void spawnBurst(int count) {
        nodeNorth = new Sprite(179, 54, 25);
        for (int i = 0; i < count; i++) {
            MovingEntity spawned = new MovingEntity();
            spawned.posY = -Trig.randomBelow(30);
            spawned.counter = Trig.randomSignedInRange(3, 8);
            spawned.life = 3 + Trig.randomBelow(3);
            bullets.add(spawned);
        }
        // The old position is saved before the agent jumps onto the target. aimTowardTarget later
        // aims from the new position back toward minX/minY.
        minX = posX;
        minY = posY;
        posX = target.x;
        posY = target.y;
    }

    private void spawnWave() {
        turnLimit = Trig.randomInRange(24, 40);
        nodeNorth = new Sprite(139, 10, 10);
        int count = Trig.randomInRange(4, 8);
        turnLimit = Trig.randomInRange(34, 60);
        // tickCount selects a preset. 107 gives 3..5 entries with a short limit, 110 only swaps
        // sprites, and 115 gives 10..14 entries with a limit of 104..130. Any other value keeps
        // the defaults set above.
        if (tickCount == 107) {
            nodeNorth = new Sprite(162, 10, 20);
            count = Trig.randomInRange(3, 5);
            turnLimit = Trig.randomInRange(10, 16);
        } else if (tickCount == 110) {
            nodeNorth = new Sprite(227, 10, 10, 4);
            nodeEast = new Sprite(226, 13, 11, 3);
            turnLimit = Trig.randomInRange(34, 60);
        } else if (tickCount == 115) {
            count = Trig.randomInRange(10, 14);
            nodeNorth = new Sprite(262, 20, 15);
            nodeEast = new Sprite(261, 61, 33);
            turnLimit = Trig.randomInRange(104, 130);
        }
        for (int i = 0; i < count; i++) {
            MovingEntity spawned = new MovingEntity();
            spawned.posX = posX + Trig.randomNonZero(5);
            spawned.posY = posY + Trig.randomNonZero(7);
            spawned.life = Trig.randomBelow(nodeNorth.frameCount);
            int speed = Trig.randomInRange(12, 16);
            spawned.speed = speed;
            spawned.spriteX = Trig.randomBelow(2);
            spawned.counter = Trig.randomSignedInRange(2, 5) - 6;
            spawned.velX = Trig.randomBelow(5);
            // spriteY holds each entry's lifetime. It is turnLimit by default, while preset 115
            // replaces it with the entry's speed plus 70..100.
            spawned.spriteY = turnLimit;
            if (tickCount == 110) {
                spawned.life = Trig.randomBelow(4);
                spawned.spriteY = turnLimit;
            } else if (tickCount == 115) {
                spawned.posY -= 15;
                // Under preset 115 the first entry always takes frame 3, and the rest take a
                // random frame 0..2.
                if (i == 0) {
                    spawned.life = 3;
                } else {
                    spawned.life = Trig.randomBelow(3);
                }
                spawned.speed = Trig.randomInRange(8, 12);
                spawned.spriteY = spawned.speed + Trig.randomInRange(70, 100);
                spawned.velX = 1 + Trig.randomBelow(5);
                pauseTicks = -1;
            } else if (tickCount == 107) {
                spawned.spriteX = Trig.randomBelow(2);
                spawned.counter = Trig.randomSignedInRange(2, 5);
                spawned.velX = Trig.randomInRange(2, 5);
            }
            if (i % 2 == 0) {
                spawned.velX = -spawned.velX;
            }
            bullets.add(spawned);
        }
    }

    private void spawnScatter() {
        int count;
        turnLimit = Trig.randomInRange(10, 14);
        count = Trig.randomInRange(5, 9);
        // Variant 1 spawns fewer entries with a shorter limit, and variant 2 changes only the
        // sprites. Every other variant uses the sprites in the final branch with the defaults from
        // above.
        if (variant == 1) {
            count = Trig.randomInRange(3, 7);
            turnLimit = Trig.randomInRange(6, 10);
            nodeEast = new Sprite(79, 25, 25);
            nodeNorth = new Sprite(142, 10, 10);
        } else if (variant == 2) {
            nodeEast = new Sprite(87, 35, 35, 28, 28);
            nodeNorth = new Sprite(214, 8, 8);
        } else {
            nodeEast = new Sprite(141, 50, 54, 36, 39);
            nodeNorth = new Sprite(142, 10, 10);
        }
        for (int i = 0; i < count; i++) {
            MovingEntity b = new MovingEntity();
            b.posX = posX + Trig.randomNonZero(20);
            b.posY = posY + Trig.randomNonZero(20);
            b.life = Trig.randomBelow(nodeNorth.frameCount);
            b.spriteX = Trig.randomBelow(2);
            b.counter = Trig.randomSignedInRange(1, 4);
            b.velX = Trig.randomInRange(1, 4);
            if (i % 2 == 0) {
                b.velX = -b.velX;
            }
            bullets.add(b);
        }
    }

    private void setupAttack() {
        nodeNorth = new Sprite(27, 24, 32);
        turnLimit = 10;
        // This overwrites the field itself, so in low-graphics mode a variant of 4 or more stays 0
        // for all later calls on this agent.
        if (MainCanvas.isLowGraphic() && variant >= 4) {
            variant = (byte) 0;
        }
        if (variant == 1 || variant == 11 || variant == 12) {
            nodeNorth = new Sprite(99, 32, 32);
            nodeEast = new Sprite(138, 62, 64, 47, 48);
            turnLimit = 14;
        } else if (variant == 2) {
            nodeNorth = new Sprite(225, 24, 32);
        } else if (variant == 3) {
            nodeNorth = new Sprite(85, 34, 34, 28, 28);
        } else if (variant >= 4 && variant <= 7) {
            spanX = variant - 4;
            nodeNorth = new Sprite(273, 24, 24, 4);
        } else if (variant == 8) {
            nodeNorth = new Sprite(273, 24, 24, 4);
        } else if (variant == 9) {
            spanX = 2;
            nodeNorth = new Sprite(273, 24, 24, 4);
        } else if (variant == 10) {
            nodeNorth = new Sprite(99, 32, 32);
        } else if (variant == 13) {
            nodeNorth = new Sprite(104, 3);
        }

        // Every variant adds the same three entries, scattered around the current position.
        for (int j = 0; j < 3; j++) {
            MovingEntity bx = new MovingEntity(posX + Trig.randomNonZero(15), posY + Trig.randomNonZero(15));
            bullets.add(bx);
        }
    }

    private void spawnRain() {
        nodeNorth = new Sprite(113, 25, 25);
        nodeEast = new Sprite(52, 5, 5);
        turnLimit = 16;
        speedTier = 2;
        for (int k = 0; k < 10; k++) {
            MovingEntity b = new MovingEntity(posX + Trig.randomNonZero(3), posY + Trig.randomNonZero(3));
            b.velX = Trig.randomNonZero(5);
            b.counter = (-5) + Trig.randomNonZero(5);
            b.ticks = Trig.randomBelow(4);
            bullets.add(b);
        }
    }

    private void aimTowardTarget() {
        nodeNorth = new Sprite(112, 20, 14);
        scaleDivisor = 12;
        // The vector runs from the current position to the spot spawnBurst saved, so spawnBurst
        // must have run first. The locals dx and dy hide the inherited fields, so those fields are
        // left unchanged.
        int tx = minX - posX;
        int ty = minY - posY;

        int dx = tx;
        int dy = ty;
        fillScaleInfo(dx, dy, null);
        // spanX is set from lookupSpeed applied to the vector's angle in degrees.
        spanX = (lookupSpeed(Trig.atan2Degrees(dx, dy)));
    }

    private void spawnBarrage() {
        if (variant == 1) {
            nodeNorth = new Sprite(107, 50, 54, 38, 41);
        } else {
            nodeNorth = new Sprite(108, 38, 38, 32, 32);
        }
        nodeEast = new Sprite(110, 5, 5);
        nodeSouth = new Sprite(109, 9, 9);
        turnLimit = 30;
        speedTier = 2;
        for (int i = 0; i < 30; i++) {
            MovingEntity b = new MovingEntity(posX + Trig.randomNonZero(3), posY + Trig.randomNonZero(3));
            b.velX = Trig.randomNonZero(5);
            b.counter = (-5) + Trig.randomNonZero(5);
            b.ticks = Trig.randomBelow(4);
            // When spanX is 1, the starting frame comes from nodeEast's frame count. Otherwise it
            // is below 2 + variant.
            if (spanX == 1) {
                b.life = Trig.randomBelow(nodeEast.frameCount);
            } else {
                b.life = Trig.randomBelow(2 + variant);
            }
            bullets.add(b);
        }
    }

    private void spawnMixedBarrage() {
        // Variant 1 forces the second sprite set and variant 2 forces the first. Any other variant
        // picks one at random, and only the second set gives entries a speed.
        if (variant == 1) {
            spanX = 1;
        } else if (variant == 2) {
            spanX = 0;
        } else {
            spanX = Trig.randomBelow(2);
        }

        if (spanX == 0) {
            nodeNorth = new Sprite(108, 38, 38, 32, 32);
            nodeEast = new Sprite(110, 5, 5);
            nodeSouth = new Sprite(109, 9, 9);
        } else {
            nodeNorth = new Sprite(113, 25, 25);
            nodeEast = new Sprite(221, 5, 5, 4);
            nodeSouth = new Sprite(220, 9, 9, 4);
        }
        turnLimit = 30;
        speedTier = 2;
        for (int i = 0; i < 30; i++) {
            MovingEntity b = new MovingEntity(posX + Trig.randomNonZero(3), posY + Trig.randomNonZero(3));
            b.velX = Trig.randomNonZero(6);
            b.counter = (-7) + Trig.randomNonZero(5);
            b.ticks = Trig.randomBelow(4);
            if (spanX == 1) {
                b.speed = Trig.randomBelow(9);
            }
            b.life = Trig.randomBelow(3);
            bullets.add(b);
        }
    }

    private void spawnTypedBarrage() {
        // A nonzero variant is used directly as the type. Values other than 1 and 2 fall to the
        // final sprite set, and variant 0 picks a type 0..2 at random.
        if (variant != 0) {
            spanX = variant;
        } else {
            spanX = Trig.randomBelow(3);
        }

        if (spanX == 1) {
            nodeNorth = new Sprite(19, 5);
            nodeEast = new Sprite(110, 5, 5);
            nodeSouth = new Sprite(109, 9, 9);
        } else if (spanX == 2) {
            nodeNorth = new Sprite(50, 3);
            nodeEast = new Sprite(109, 9, 9);
            nodeSouth = new Sprite(220, 9, 9, 4);
        } else {
            nodeNorth = new Sprite(113, 25, 25);
            nodeEast = new Sprite(221, 5, 5, 4);
            nodeSouth = new Sprite(51, 9, 9);
        }

        turnLimit = 30;
        speedTier = 2;
        for (int i = 0; i < 30; i++) {
            MovingEntity b = new MovingEntity(posX + Trig.randomNonZero(3), posY + Trig.randomNonZero(3));
            b.velX = Trig.randomNonZero(6);
            b.counter = (-7) + Trig.randomNonZero(5);
            b.ticks = Trig.randomBelow(4);
            // Only type 1 gives entries a random speed below 9. Every type gives a random frame
            // below 3.
            if (spanX == 1) {
                b.speed = Trig.randomBelow(9);
            }
            b.life = Trig.randomBelow(3);
            bullets.add(b);
        }
    }
}
