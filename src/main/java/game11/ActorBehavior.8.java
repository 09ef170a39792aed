/*
 * Drives one actor's particle effect. Private spawn methods each pick the animations (sceneTop,
 * sceneLeft, sceneRight), a step limit and motion settings, and fill the shared bullets list with
 * SpriteState particles. spawnRing fills it with Movement pairs instead. The two update methods
 * age and move the particles each step and drop expired ones. They call onBegin to end the effect,
 * which sets finished and resets stepCount to -1. onEnd either finishes at once or, for effectType
 * 22, clears active so updatePattern stops its own motion and waits for the remaining particles to
 * drain.
 */
package game11;

public final class ActorBehavior extends SteeringBehavior {

    /**
     * Chooses among animation sets, counts and ranges in the spawn methods; spawnAround tests
     * values up to 13 and may reset it to 0.
     */
    private byte variant = 0;
    /**
     * Particle list shared by every spawn and update method; removal during iteration is paired
     * with an index step back.
     */
    private ObjectList bullets = new ObjectList();
    /**
     * Actor whose position initPosition and spawnBurst copy and which updatePattern steers toward
     * through onMove, so it must be set before those run.
     */
    private Actor target;
    /**
     * Cleared only by onEnd for effectType 22; while false, updatePattern neither spawns nor moves
     * and only waits for the list to empty.
     */
    private boolean active = true;
    /**
     * Indexed first by level, then by a column 0 to 2 in spawnRing, so it must be filled with rows
     * of at least three entries before that call.
     */
    private static int[][] palette;
    /**
     * One colour per ring pair, rebuilt on every spawnRing call.
     */
    private int[] colors;
    private int level;

    /**
     * Ages every particle by one tick against its own maxHitPoints limit, adds a single spark when
     * stepCount equals 2, and finishes only once the step limit is reached and no spark remains.
     */
    private void updateSprites() {
        for (int i = 0; i < bullets.size(); i++) {
            SpriteState bullet = (SpriteState) bullets.get(i);
            SpriteState sameBullet = bullet;
            bullet.tickCount++;
            if (sameBullet.tickCount >= sameBullet.maxHitPoints) {
                bullets.remove(sameBullet);
                // Removal shifts later particles down by one, so the index steps back; otherwise
                // the particle after a removed one would be skipped this tick.
                i--;
            }
        }

        if (stepCount == 2) {
            SpriteState spark;
            (spark = new SpriteState()).x = posX;
            spark.y = posY;
            spark.maxHitPoints = 6;
            // The animation id is offset by variant, so variant 0 uses animation 1 and variant 1
            // uses animation 2.
            spark.sprite = new Animation(variant + 1, 55, 55);
            bullets.add(spark);
        }

        // Both conditions are needed, so the effect outlives maxSteps until the spark added at
        // step 2 reaches its lifetime of 6.
        if (stepCount >= maxSteps && bullets.size() == 0) {
            onBegin();
        }
    }

    /**
     * Per-step update for the homing effect: while active it sheds jittered sparks, flies on its
     * launch velocity for the first steps, then switches to steering toward the target from step
     * 10 onward.
     */
    private void updatePattern() {
        if (active) {
            if (stepCount % 2 == 0) {
                for (int i = 0; i < 3; i++) {
                    SpriteState spark;
                    (spark = new SpriteState(posX + MathUtil.randomSymmetric(4), posY + MathUtil.randomSymmetric(4))).tickCount = MathUtil.randomBelow(3);
                    bullets.add(spark);
                }
            }

            // The move happens before velocity is zeroed, so step 5 still moves once and steps 6
            // to 9 hold still.
            if (stepCount <= 5) {
                posX += velocityX;
                posY += velocityY;
            }

            if (stepCount == 5) {
                velocityX = 0;
                velocityY = 0;
            }

            // Reconfigures the steering state once: maxSteps 60, unitScale 10000, and heading 180
            // for direction 0 or 0 for direction 2; any other direction keeps the 0 set just
            // above.
            if (stepCount == 10) {
                maxSteps = 60;
                unitScale = 10000;
                speedFactor = 2;
                heading = 0;

                switch (this.direction) {
                    case 0:
                        this.heading = 180;
                        break;
                    case 2:
                        this.heading = 0;
                        break;
                    default:
                        break;
                }

                this.power = 4096;
                this.velocityX = 0;
                this.velocityY = 0;
                this.attempts = 0;
                // fixed-point: trig values are scaled by 1024
                this.deltaX = this.power * MathUtil.sin(this.heading) >> 10;
                this.deltaY = this.power * MathUtil.cos(this.heading) >> 10;
            }

            if (stepCount >= 10) {
                onMove(target);
            }
        } else if (bullets.size() == 0) {
            onBegin();
            GameScene.playEffect((short) 91, 0, posX, posY, direction, follower);
        }

        for (int i = 0; i < bullets.size(); i++) {
            SpriteState bullet = (SpriteState) bullets.get(i);
            SpriteState sameBullet = bullet;
            // Every particle drifts by 2 in y each step and is removed at age 6, so sparks started
            // at age 0 to 2 live between 4 and 6 steps.
            bullet.y += 2;
            sameBullet.tickCount++;

            if (sameBullet.tickCount >= 6) {
                bullets.remove(sameBullet);
                i--;
            }
        }
    }

    public final void onEnd() {
        // effectType 22 lets the remaining sparks fade out through updatePattern; every other type
        // finishes immediately.
        if (effectType == 22) {
            active = false;
        } else {
            onBegin();
        }
    }

    public final void onBegin() {
        finished = true;
        // The -1 value is what spawnRing checks to decide whether to clear the old particles.
        stepCount = -1;
    }

    /**
     * Centres the effect horizontally on the target; variant 0 sits half the target's height above
     * posY, variant 1 the full height plus 8, and other variants keep their current y and
     * animations.
     */
    private void initPosition() {
        posX = target.posX;
        if (variant == 0) {
            sceneTop = new Animation(55, 32, 30);
            maxSteps = 6;
            speedFactor = 1;
            posY = target.posY - target.height / 2;
        } else if (variant == 1) {
            sceneTop = new Animation(56, 28, 15);
            maxSteps = 8;
            speedFactor = 2;
            posY = target.posY - target.height - 8;
        }
    }

    private void initAppearance() {
        sceneRight = new Animation(50, 48, 48, 32, 32);
        speedFactor = 2;
        sceneTop = new Animation(0, 14, 14);
        sceneLeft = new Animation(52, 5, 5);
        // The current position is saved as the centre that spawnRing builds its ring around, so
        // this must run before spawnRing.
        tickCounter = posX;
        gridHeight = posY;
    }

    private void configureSpeeds() {
        switch (variant) {
            case 0:
                sceneTop = new Animation(51, 9, 9);
                sceneLeft = new Animation(52, 5, 5);
                break;
            case 1:
                sceneTop = new Animation(53, 9, 9);
                sceneLeft = new Animation(54, 5, 5);
                break;
            default:
                break;
        }

        // Horizontal speed is flipped negative for direction 0; vertical speed is always negative,
        // between 6 and 10.
        velocityX = MathUtil.randomRange(2, 7);
        if (direction == 0) {
            velocityX = -velocityX;
        }

        velocityY = -MathUtil.randomRange(6, 10);
        maxSteps = 30;
    }

    private void spawnShots() {
        // Low graphics mode finishes the effect at once and spawns nothing.
        if (MainCanvas.isLowGraphic()) {
            onBegin();
        } else {
            speedFactor = 2;
            sceneTop = new Animation(48, 12, 11);
            sceneLeft = new Animation(30, 38, 38);
            maxSteps = MathUtil.randomRange(12, 16);
            int shots = MathUtil.randomRange(3, 7);

            for (int shot = 0; shot < shots; shot++) {
                SpriteState bullet;
                (bullet = new SpriteState()).x = posX + MathUtil.randomSymmetric(5);
                bullet.y = posY + MathUtil.randomSymmetric(7);
                // damage holds a frame index here, bounded by sceneTop's frameCount, so sceneTop
                // must be assigned first as it is above.
                bullet.damage = MathUtil.randomBelow(sceneTop.frameCount);
                bullet.hitPoints = MathUtil.randomBelow(2);
                bullet.velocityY = -MathUtil.randomRange(6, 9);
                bullet.velocityX = MathUtil.randomRange(1, 4);
                // Even-numbered shots go the other way horizontally, splitting the spray to both
                // sides.
                if (shot % 2 == 0) {
                    bullet.velocityX = -bullet.velocityX;
                }

                bullets.add(bullet);
            }
        }
    }

    /**
     * Variant 1 adds 50 to the lower bounds and 100 to the upper ones: x from randomBetween(200,
     * 500) and y from -randomRange(750, 1100), against (150, 400) and (700, 1000) otherwise.
     */
    private void randomizeVelocity() {
        int extra = 0;
        if (variant == 1) {
            extra = 50;
        }

        velocityX = MathUtil.randomBetween(extra + 150, 400 + (extra << 1));
        velocityY = -MathUtil.randomRange(extra + 700, 1000 + (extra << 1));
    }

    /**
     * Splits a half circle into count slices, puts one inward-flying Movement in each slice and a
     * mirrored one on the nearly opposite side, all around the centre saved by initAppearance.
     */
    private void spawnRing(int minSpeed, int minRadius, int maxRadius, int lifeVariance, int count) {
        if (stepCount == -1) {
            bullets.clear();
        }

        colors = new int[count];

        // Forces a non-empty range so randomRange always has at least two values.
        if (maxRadius <= minRadius) {
            maxRadius = minRadius + 1;
        }

        for (int index = 0; index < count; index++) {
            // Half the time a random column of the level's palette row, otherwise column 2, so
            // column 2 comes up most often.
            if (MathUtil.randomBelow(2) == 0) {
                colors[index] = palette[level][MathUtil.randomBelow(3)];
            } else {
                colors[index] = palette[level][2];
            }
        }

        for (int index = 0; index < count; index++) {
            Movement shot = new Movement();
            // Each slice is 180 / count degrees wide with 5 degrees trimmed at both ends; for
            // count 4, index 1 spans 50 to 85. For count 20 the width is 9, so index 0 gives 5 to
            // 4, which the check below widens to 5 to 6.
            int sliceStart = 5 + 180 / count * index;
            int sliceEnd;
            if ((sliceEnd = 180 / count + 180 / count * index - 5) <= sliceStart) {
                sliceEnd = sliceStart + 1;
            }

            int radius = MathUtil.randomRange(minRadius, maxRadius);
            int speed = MathUtil.randomRange(minSpeed, minSpeed + 3);
            int angle = MathUtil.randomRange(sliceStart, sliceEnd);
            int innerLen = MathUtil.randomRange(13, 23);
            // A count of exactly 8 uses a much longer inner length, 50 to 70 instead of 13 to 23,
            // keeping that ring further from the centre.
            if (count == 8) {
                innerLen = MathUtil.randomRange(50, 70);
            }

            // One chance in four, shared by the shot and its mirror.
            boolean fromOuter = MathUtil.randomBelow(4) == 0;
            int angleIndex = MathUtil.normalizeAngle(angle % 360);
            // Start is radius + innerLen from the centre and end is innerLen from it, both on the
            // side opposite the angle, with velocity along the angle, so the shot travels inward
            // toward the centre.
            shot.init(tickCounter - MathUtil.cos(angleIndex) * (radius + innerLen), gridHeight - MathUtil.sin(angleIndex) * (radius + innerLen), tickCounter - MathUtil.cos(angleIndex) * innerLen, gridHeight - MathUtil.sin(angleIndex) * innerLen, MathUtil.cos(angleIndex) * speed, MathUtil.sin(angleIndex) * speed, fromOuter);
            // A variance of 0 or 1 leaves the lifetime that init gave.
            if (lifeVariance > 1) {
                shot.lifetime = MathUtil.randomBelow(lifeVariance);
            }

            bullets.add(shot);
            // second shot on the roughly opposite side of the ring
            Movement mirror = new Movement();
            // Adds 182 to 185 degrees, so the mirror lands just past the exact opposite angle,
            // wrapped back into 0 to 359.
            int mirrorAngle = MathUtil.normalizeAngle((angleIndex + (180 + MathUtil.randomBetween(2, 5))) % 360);
            mirror.init(tickCounter - MathUtil.cos(mirrorAngle) * (radius + innerLen), gridHeight - MathUtil.sin(mirrorAngle) * (radius + innerLen), tickCounter - MathUtil.cos(mirrorAngle) * innerLen, gridHeight - MathUtil.sin(mirrorAngle) * innerLen, MathUtil.cos(mirrorAngle) * speed, MathUtil.sin(mirrorAngle) * speed, fromOuter);
            if (lifeVariance > 1) {
                mirror.lifetime = MathUtil.randomBelow(lifeVariance);
            }

            bullets.add(mirror);
        }
    }

    /**
     * Drops count sparks in from small negative y offsets, then saves the old position in
     * minDistance and maxDistance before jumping onto the target. aimAtTarget later uses that
     * saved point as its aim.
     */
    private void spawnBurst(int count) {
        sceneTop = new Animation(179, 54, 25);

        for (int index = 0; index < count; index++) {
            SpriteState spark;
            (spark = new SpriteState()).y = -MathUtil.randomBelow(30);
            spark.velocityY = MathUtil.randomBetween(3, 8);
            spark.damage = 3 + MathUtil.randomBelow(3);
            bullets.add(spark);
        }

        minDistance = posX;
        maxDistance = posY;
        posX = target.posX;
        posY = target.posY;
    }

    private void spawnVolley() {
        maxSteps = MathUtil.randomRange(24, 40);
        sceneTop = new Animation(139, 10, 10);

        int count = MathUtil.randomRange(4, 8);
        // This assignment overrides the range set at the top; types 107, 110 and 115 then pick
        // their own count, animations and step limit.
        maxSteps = MathUtil.randomRange(34, 60);
        if (effectType == 107) {
            sceneTop = new Animation(162, 10, 20);
            count = MathUtil.randomRange(3, 5);
            maxSteps = MathUtil.randomRange(10, 16);
        } else if (effectType == 110) {
            sceneTop = new Animation(227, 10, 10, 4);
            sceneLeft = new Animation(226, 13, 11, 3);
            maxSteps = MathUtil.randomRange(34, 60);
        } else if (effectType == 115) {
            count = MathUtil.randomRange(10, 14);
            sceneTop = new Animation(262, 20, 15);
            sceneLeft = new Animation(261, 61, 33);
            maxSteps = MathUtil.randomRange(104, 130);
        }

        for (int index = 0; index < count; index++) {
            SpriteState spark;
            (spark = new SpriteState()).x = posX + MathUtil.randomSymmetric(5);
            spark.y = posY + MathUtil.randomSymmetric(7);
            spark.damage = MathUtil.randomBelow(sceneTop.frameCount);
            spark.speed = MathUtil.randomRange(12, 16);
            spark.hitPoints = MathUtil.randomBelow(2);
            spark.velocityY = MathUtil.randomBetween(2, 5) - 6;
            spark.velocityX = MathUtil.randomBelow(5);
            // Each spark lives as long as the effect by default; type 115 instead lives its speed
            // plus 70 to 100, and its first spark is fixed to frame 3.
            spark.maxHitPoints = maxSteps;
            if (effectType == 110) {
                spark.damage = MathUtil.randomBelow(4);
                spark.maxHitPoints = maxSteps;
            } else if (effectType == 115) {
                spark.y -= 15;
                if (index == 0) {
                    spark.damage = 3;
                } else {
                    spark.damage = MathUtil.randomBelow(3);
                }

                spark.speed = MathUtil.randomRange(8, 12);
                spark.maxHitPoints = spark.speed + MathUtil.randomRange(70, 100);
                spark.velocityX = 1 + MathUtil.randomBelow(5);
                layer = -1;
            } else if (effectType == 107) {
                spark.hitPoints = MathUtil.randomBelow(2);
                spark.velocityY = MathUtil.randomBetween(2, 5);
                spark.velocityX = MathUtil.randomRange(2, 5);
            }

            // Even-indexed sparks are mirrored horizontally after the type-specific velocity is
            // set.
            if (index % 2 == 0) {
                spark.velocityX = -spark.velocityX;
            }

            bullets.add(spark);
        }
    }

    private void spawnScatter() {
        maxSteps = MathUtil.randomRange(10, 14);
        int count = MathUtil.randomRange(5, 9);
        // Variant 1 gives fewer and shorter-lived sparks; variant 2 and all others keep 5 to 9
        // sparks over 10 to 14 steps with different animations.
        if (variant == 1) {
            count = MathUtil.randomRange(3, 7);
            maxSteps = MathUtil.randomRange(6, 10);
            sceneLeft = new Animation(79, 25, 25);
            sceneTop = new Animation(142, 10, 10);
        } else if (variant == 2) {
            sceneLeft = new Animation(87, 35, 35, 28, 28);
            sceneTop = new Animation(214, 8, 8);
        } else {
            sceneLeft = new Animation(141, 50, 54, 36, 39);
            sceneTop = new Animation(142, 10, 10);
        }

        for (int index = 0; index < count; index++) {
            SpriteState spark;
            (spark = new SpriteState()).x = posX + MathUtil.randomSymmetric(20);
            spark.y = posY + MathUtil.randomSymmetric(20);
            spark.damage = MathUtil.randomBelow(sceneTop.frameCount);
            spark.hitPoints = MathUtil.randomBelow(2);
            spark.velocityY = MathUtil.randomBetween(1, 4);
            spark.velocityX = MathUtil.randomRange(1, 4);
            if (index % 2 == 0) {
                spark.velocityX = -spark.velocityX;
            }

            bullets.add(spark);
        }
    }

    private void spawnAround() {
        sceneTop = new Animation(27, 24, 32);
        maxSteps = 10;
        // Low graphics permanently rewrites variant 4 and above to 0, so later calls see variant 0
        // too.
        if (MainCanvas.isLowGraphic() && variant >= 4) {
            variant = 0;
        }

        // Variants 1, 11 and 12 share one larger animation pair and a 14-step limit. Variants 4 to
        // 7 pick sub-frames 0 to 3 of a four-frame sheet, variant 9 picks sub-frame 2, and variant
        // 8 keeps the current frame. Variants not listed keep the default set above.
        if (variant != 1 && variant != 11 && variant != 12) {
            if (variant == 2) {
                sceneTop = new Animation(225, 24, 32);
            } else if (variant == 3) {
                sceneTop = new Animation(85, 34, 34, 28, 28);
            } else if (variant >= 4 && variant <= 7) {
                frame = variant - 4;
                sceneTop = new Animation(273, 24, 24, 4);
            } else if (variant == 8) {
                sceneTop = new Animation(273, 24, 24, 4);
            } else if (variant == 9) {
                frame = 2;
                sceneTop = new Animation(273, 24, 24, 4);
            } else if (variant == 10) {
                sceneTop = new Animation(99, 32, 32);
            } else if (variant == 13) {
                sceneTop = new Animation(104, 3);
            }
        } else {
            sceneTop = new Animation(99, 32, 32);
            sceneLeft = new Animation(138, 62, 64, 47, 48);
            maxSteps = 14;
        }

        for (int i = 0; i < 3; i++) {
            SpriteState spark = new SpriteState(posX + MathUtil.randomSymmetric(15), posY + MathUtil.randomSymmetric(15));
            bullets.add(spark);
        }
    }

    private void spawnCluster() {
        sceneTop = new Animation(113, 25, 25);
        sceneLeft = new Animation(52, 5, 5);
        // Ten sparks start within 3 units of the centre, jitter x velocity and mostly rise, with
        // random starting ages so they fade unevenly.
        maxSteps = 16;
        speedFactor = 2;

        for (int i = 0; i < 10; i++) {
            SpriteState spark;
            (spark = new SpriteState(posX + MathUtil.randomSymmetric(3), posY + MathUtil.randomSymmetric(3))).velocityX = MathUtil.randomSymmetric(5);
            spark.velocityY = -5 + MathUtil.randomSymmetric(5);
            spark.tickCount = MathUtil.randomBelow(4);
            bullets.add(spark);
        }
    }

    private void aimAtTarget() {
        sceneTop = new Animation(112, 20, 14);
        unitScale = 12;
        // Vector from the current position to the point saved by spawnBurst; after spawnBurst
        // moves onto the target, this aims back at the launch point.
        int dx = minDistance - posX;
        int dy = maxDistance - posY;
        computeSize(dx, dy, null);
        frame = lookupAngle(MathUtil.angleTo(dx, dy));
    }

    private void spawnWave() {
        if (variant == 1) {
            sceneTop = new Animation(107, 50, 54, 38, 41);
        } else {
            sceneTop = new Animation(108, 38, 38, 32, 32);
        }

        sceneLeft = new Animation(110, 5, 5);
        sceneRight = new Animation(109, 9, 9);
        maxSteps = 30;
        speedFactor = 2;

        for (int i = 0; i < 30; i++) {
            SpriteState spark;
            (spark = new SpriteState(posX + MathUtil.randomSymmetric(3), posY + MathUtil.randomSymmetric(3))).velocityX = MathUtil.randomSymmetric(5);
            spark.velocityY = -5 + MathUtil.randomSymmetric(5);
            spark.tickCount = MathUtil.randomBelow(4);
            // frame is not set here, so its earlier value decides whether damage is a sceneLeft
            // frame index or a value below 2 + variant.
            if (frame == 1) {
                spark.damage = MathUtil.randomBelow(sceneLeft.frameCount);
            } else {
                spark.damage = MathUtil.randomBelow(2 + variant);
            }

            bullets.add(spark);
        }
    }

    private void spawnMixedWave() {
        // Variant 1 forces the second animation set and variant 2 the first; any other variant
        // picks one at random.
        if (variant == 1) {
            frame = 1;
        } else if (variant == 2) {
            frame = 0;
        } else {
            frame = MathUtil.randomBelow(2);
        }

        if (frame == 0) {
            sceneTop = new Animation(108, 38, 38, 32, 32);
            sceneLeft = new Animation(110, 5, 5);
            sceneRight = new Animation(109, 9, 9);
        } else {
            sceneTop = new Animation(113, 25, 25);
            sceneLeft = new Animation(221, 5, 5, 4);
            sceneRight = new Animation(220, 9, 9, 4);
        }

        maxSteps = 30;
        speedFactor = 2;

        for (int i = 0; i < 30; i++) {
            SpriteState spark;
            (spark = new SpriteState(posX + MathUtil.randomSymmetric(3), posY + MathUtil.randomSymmetric(3))).velocityX = MathUtil.randomSymmetric(6);
            spark.velocityY = -7 + MathUtil.randomSymmetric(5);
            spark.tickCount = MathUtil.randomBelow(4);
            if (frame == 1) {
                spark.speed = MathUtil.randomBelow(9);
            }

            spark.damage = MathUtil.randomBelow(3);
            bullets.add(spark);
        }
    }

    private void spawnTypedWave() {
        // A nonzero variant is used directly as frame, so variants of 3 and above fall into the
        // final animation set.
        if (variant != 0) {
            frame = variant;
        } else {
            frame = MathUtil.randomBelow(3);
        }

        if (frame == 1) {
            sceneTop = new Animation(19, 5);
            sceneLeft = new Animation(110, 5, 5);
            sceneRight = new Animation(109, 9, 9);
        } else if (frame == 2) {
            sceneTop = new Animation(50, 3);
            sceneLeft = new Animation(109, 9, 9);
            sceneRight = new Animation(220, 9, 9, 4);
        } else {
            sceneTop = new Animation(113, 25, 25);
            sceneLeft = new Animation(221, 5, 5, 4);
            sceneRight = new Animation(51, 9, 9);
        }

        maxSteps = 30;
        speedFactor = 2;

        for (int i = 0; i < 30; i++) {
            SpriteState spark;
            (spark = new SpriteState(posX + MathUtil.randomSymmetric(3), posY + MathUtil.randomSymmetric(3))).velocityX = MathUtil.randomSymmetric(6);
            spark.velocityY = -7 + MathUtil.randomSymmetric(5);
            spark.tickCount = MathUtil.randomBelow(4);
            // Only frame 1 gives sparks a random speed; every other frame leaves speed unset.
            if (frame == 1) {
                spark.speed = MathUtil.randomBelow(9);
            }

            spark.damage = MathUtil.randomBelow(3);
            bullets.add(spark);
        }
    }
}
