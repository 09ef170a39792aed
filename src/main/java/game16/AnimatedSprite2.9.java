/*
 * A randomized particle effect whose private setup routines each configure one look. They pick
 * sprite sheets, set the inherited `count` and motion fields, and usually fill `particles` with
 * `MovingSprite` entries that have jittered positions, speeds, sizes and frame colours. The byte
 * `variant` selects sub-cases inside many routines, such as mirrored extra drops, screen side, row
 * count or delay table. A few routines instead anchor or aim at `target`, or write into `scene`.
 * One static palette table is shared by all instances and is reset by `clears()`.
 */
package game16;

public final class AnimatedSprite2 extends EffectBase {
    /**
     * Sub-case selector compared against 0 to 4 in the routines below; the scaled initializers use
     * `variant % 10` as `shape`, so variant 13 gives shape 3.
     */
    private byte variant = 0;
    /**
     * Holds the spawned entries, mostly `MovingSprite`, plus the `MovingObject` returned by
     * `configureStep` in `shootAtTarget`.
     */
    private ItemList particles = new ItemList();
    /**
     * Must be non-null before `aimAtTarget2` and `initTrail`; `followTarget2` and `shootAtTarget`
     * check it themselves.
     */
    private Character2 target;
    /**
     * Per-segment delay table; `initSegmentTable` copies its length into `count`, and
     * `spawnShapeSegments` copies it into the seed's size.
     */
    private int[] frameDelays;
    /**
     * Built by `initTrail` with exactly `count` entries.
     */
    private int[] offsets;
    /**
     * Records how many specks `spawnScatterField` spawned: 20 normally, 10 in low-graphics mode.
     */
    private int burstCount = 0;
    /**
     * Static, so it is shared by every instance until `clears()` drops it.
     */
    private static int[][] palettes;

    private void setupVariant() {
        // Shapes 0 and 1 get their own sheets; any other value from `nextInt(3)` takes the third
        // sheet.
        shape = MathUtil.nextInt(3);
        if (shape == 0) {
            sprite = new SpriteFrames(108, 5);
        } else if (shape == 1) {
            sprite = new SpriteFrames(50, 3);
        } else {
            sprite = new SpriteFrames(113, 5);
        }
        count = 10;
    }

    /**
     * Spawns drops in mirrored pairs; with speedX 2 they move at (2,-3) and (-2,3), and variant 1
     * adds (-2,-3) and (2,3), covering both diagonals.
     */
    private void spawnMirroredPair() {
        sprite = new SpriteFrames(78, 22, 28);
        int speedX = MathUtil.nextSignedRange(1, 4);
        MovingSprite drop;
        (drop = new MovingSprite(x, y)).velocityX = speedX;
        drop.velocityY = -3;
        drop.size = MathUtil.nextRange(7, 12);
        particles.add(drop);
        MovingSprite dropMirror;
        (dropMirror = new MovingSprite(x, y)).velocityX = -speedX;
        dropMirror.velocityY = 3;
        dropMirror.size = MathUtil.nextRange(7, 12);
        particles.add(dropMirror);
        if (variant == 1) {
            MovingSprite inner;
            (inner = new MovingSprite(x, y)).velocityX = -speedX;
            inner.velocityY = -3;
            inner.size = MathUtil.nextRange(10, 14);
            particles.add(inner);
            MovingSprite innerMirror;
            (innerMirror = new MovingSprite(x, y)).velocityX = speedX;
            innerMirror.velocityY = 3;
            innerMirror.size = MathUtil.nextRange(10, 14);
            particles.add(innerMirror);
        }
    }

    private void spawnRandomBurst() {
        // In low-graphics mode it defers to `onStart()` and returns before any sheet or particle
        // is set.
        if (GameCanvas2.isLowGraphic()) {
            onStart();
            return;
        }
        
        if (variant == 3) {
            sprite = new SpriteFrames(109, 4);
        } else if (variant == 2) {
            sprite = new SpriteFrames(110, 5, 5);
        } else if (variant == 1) {
            sprite = new SpriteFrames(52, 5, 5);
        } else {
            sprite = new SpriteFrames(54, 5, 5);
        }
        // `sprite` must already be chosen here, because each spark's colour is drawn from below
        // `sprite.frameCount`.
        int n = MathUtil.nextRange(4, 7);

        for (int k = 0; k < n; k++) {
            MovingSprite spark;
            (spark = new MovingSprite(x + MathUtil.nextNonZero(5), y + MathUtil.nextNonZero(5))).velocityX = MathUtil.nextSignedRange(1, 5);
            // Subtracting from -7 keeps the starting vertical speed negative for every spark, so
            // all sparks start moving the same vertical way.
            spark.velocityY = -7 + MathUtil.nextRange(1, 4);
            spark.size = MathUtil.nextRange(10, 14);
            spark.color = MathUtil.nextInt(sprite.frameCount);
            particles.add(spark);
        }
    }

    private void spawnSingleDrop() {
        count = 15;
        sprite = new SpriteFrames(66, 15, 55, 1);
        secondSprite = new SpriteFrames(67, 3, 25, 1);
        // The drop starts 150 above the spawn point and falls 30 per step (`stepY`), so it reaches
        // the original y after 150 / 30 = 5 steps.
        y -= 150;
        stepY = 30;
        MovingSprite drop;
        (drop = new MovingSprite(x, y)).velocityY = stepY;
        drop.speed = 1;
        drop.color = 0;
        drop.size = 10;
        particles.add(drop);
    }

    private void spawnRainLine() {
        count = 15;
        sprite = new SpriteFrames(66, 15, 55, 1);
        secondSprite = new SpriteFrames(67, 3, 25, 1);
        for (int k = 0; k < 10; k++) {
            MovingSprite drop;
            (drop = new MovingSprite(x + MathUtil.nextNonZero(20), y - MathUtil.nextInt(30) + 10)).velocityY = -2 - MathUtil.nextInt(4);
            drop.speed = 0;
            // Colours index `secondSprite`'s frames, not `sprite`'s.
            drop.color = MathUtil.nextInt(secondSprite.frameCount);
            drop.size = MathUtil.nextRange(12, 20);
            particles.add(drop);
        }
    }

    private void spawnQuadRing() {
        sprite = new SpriteFrames(199, 30, 16);
        count = 10;

        for (int k = 0; k < 4; k++) {
            MovingSprite shard;
            (shard = new MovingSprite()).posX = x + MathUtil.nextNonZero(10);
            shard.posY = y + MathUtil.nextNonZero(5);
            // `(k % 2) << 2` adds 0 or 4, so even shards start near -2 and odd shards near +2,
            // sending alternate shards left and right.
            shard.velocityX = -2 + ((k % 2) << 2) + MathUtil.nextNonZero(2);
            shard.velocityY = -1 + MathUtil.nextNonZero(3);
            shard.color = MathUtil.nextInt(2);
            shard.size = MathUtil.nextRange(6, 10);
            particles.add(shard);
        }
    }

    private void spawnSparks() {
        // Captures the canvas clock at spawn; `maxLife` of 1000 is set alongside it.
        lastTime = GameCanvas2.lastTimeMillis;
        sprite = new SpriteFrames(179, 54, 25);
        secondSprite = new SpriteFrames(121, 32, 32);
        maxLife = 1000;
        for (int k = 0; k < 3; k++) {
            MovingSprite spark;
            (spark = new MovingSprite()).posY = -MathUtil.nextInt(30);
            spark.velocityY = MathUtil.nextSignedRange(3, 8);
            spark.color = 3 + MathUtil.nextInt(3);
            particles.add(spark);
        }
    }

    private void spawnCluster() {
        sprite = new SpriteFrames(51, 9, 9);
        secondSprite = new SpriteFrames(52, 5, 5);
        // Between 25 and 40 puffs, each jittered up to 6 px around the spawn point with random
        // signed speeds on both axes.
        int n = MathUtil.nextRange(25, 40);
        for (int k = 0; k < n; k++) {
            MovingSprite puff;
            (puff = new MovingSprite(x + MathUtil.nextNonZero(6), y + MathUtil.nextNonZero(6))).size = MathUtil.nextRange(20, 30);
            puff.velocityX = MathUtil.nextSignedRange(1, 6);
            puff.velocityY = MathUtil.nextSignedRange(1, 6);
            puff.color = MathUtil.nextInt(3);
            particles.add(puff);
        }
    }

    private void spawnAlternatingRing() {
        count = MathUtil.nextRange(12, 18);
        secondSprite = new SpriteFrames(220, 9, 9, 4);
        sprite = new SpriteFrames(221, 5, 5, 4);
        int n = MathUtil.nextRange(8, 12);
        for (int k = 0; k < n; k++) {
            MovingSprite flake;
            (flake = new MovingSprite()).posX = x + MathUtil.nextNonZero(3);
            flake.posY = y + MathUtil.nextNonZero(5);
            flake.color = MathUtil.nextInt(4);
            flake.speed = MathUtil.nextInt(3);
            // Subtracting 5 biases every flake's vertical speed negative.
            flake.velocityY = MathUtil.nextSignedRange(1, 4) - 5;
            flake.velocityX = MathUtil.nextInt(6);
            // Even-indexed flakes are flipped to negative horizontal speed, so the ring alternates
            // left and right movers.
            if ((k % 2) == 0) {
                flake.velocityX = -flake.velocityX;
            }
            particles.add(flake);
        }
    }

    private void spawnSideWave() {
        // Ignores the spawn point and uses a fixed screen spot; with screenWidth 240, variant 0
        // puts x at 60 and any other variant at 220, with y at 40.
        if (variant == 0) {
            x = GameCanvas.screenWidth / 2 - 60;
        } else {
            x = GameCanvas.screenWidth / 2 + 100;
        }
        y = 40;
        count = MathUtil.nextRange(16, 22);
        sprite = new SpriteFrames(139, 10, 10);
        int n = MathUtil.nextRange(5, 9);
        for (int k = 0; k < n; k++) {
            MovingSprite drop;
            (drop = new MovingSprite()).posX = x + MathUtil.nextNonZero(5);
            drop.posY = y + MathUtil.nextNonZero(7);
            drop.color = MathUtil.nextInt(sprite.frameCount);
            drop.speed = MathUtil.nextInt(2);
            drop.velocityY = -MathUtil.nextRange(6, 9);
            drop.velocityX = MathUtil.nextRange(1, 4);
            if ((k % 2) == 0) {
                drop.velocityX = -drop.velocityX;
            }
            particles.add(drop);
        }
    }

    private void spawnEdgeLine() {
        // Uses the same fixed screen anchors as `spawnSideWave`, but spawns a fixed six drops
        // spread 30 px wide.
        if (variant == 0) {
            x = GameCanvas.screenWidth / 2 - 60;
        } else {
            x = GameCanvas.screenWidth / 2 + 100;
        }
        y = 40;
        sprite = new SpriteFrames(204, 7, 7);
        count = 12;

        for (int k = 0; k < 6; k++) {
            MovingSprite drop;
            (drop = new MovingSprite(x + MathUtil.nextNonZero(30), y + MathUtil.nextNonZero(10))).size = MathUtil.nextRange(8, 11);
            drop.velocityY = -MathUtil.nextRange(5, 7);
            particles.add(drop);
        }
    }

    private void initSegmentTable() {
        sprite = new SpriteFrames(210, 63, 75, 44, 52);
        // Twenty entries: indices 0, 1 and 17 to 19 stay 0, indices 2 to 4 and 15 to 16 are 1, and
        // indices 5 to 14 are 2; `count` becomes 20.
        frameDelays = new int[20];
        frameDelays[2] = 1;
        frameDelays[3] = 1;
        frameDelays[4] = 1;
        frameDelays[5] = 2;
        frameDelays[6] = 2;
        frameDelays[7] = 2;
        frameDelays[8] = 2;
        frameDelays[9] = 2;
        frameDelays[10] = 2;
        frameDelays[11] = 2;
        frameDelays[12] = 2;
        frameDelays[13] = 2;
        frameDelays[14] = 2;

        frameDelays[15] = 1;
        frameDelays[16] = 1;
        count = frameDelays.length;
    }

    private void followTarget2() {
        sprite = new SpriteFrames(207, 14, 14);
        secondSprite = new SpriteFrames(78, 22, 28);
        count = 30;
        // Without a target the effect keeps its current position and only sets its sheets and
        // `count`.
        if (target != null) {
            if (variant == 0) {
                x = target.posX + 6;
            } else {
                x = target.posX - 6;
            }

            // Vertical anchor is 14 px below `target.posY - target.height / 2`; horizontally it
            // sits 6 px right for variant 0, otherwise 6 px left.
            y = target.posY - target.height / 2 + 14;
        }
    }

    private void spawnSideLine() {
        sprite = new SpriteFrames(204, 7, 7);
        count = 12;
        for (int k = 0; k < 4; k++) {
            MovingSprite drop;
            (drop = new MovingSprite(x + MathUtil.nextNonZero(20), y + MathUtil.nextNonZero(10))).size = MathUtil.nextRange(8, 11);
            drop.velocityY = -MathUtil.nextRange(5, 7);
            particles.add(drop);
        }
    }

    private void aimAtTarget2() {
        // `target` is dereferenced without a check, so callers must set it first.
        speedDivisor = 18;
        computeStep(target.posX - x, target.posY - y, null);
        sprite = new SpriteFrames(10, 40, 47);
        secondSprite = new SpriteFrames(183, 20, 54);
    }

    private void shootAtTarget() {
        if (target != null) {
            // The muzzle is lifted 25 px before the vector is taken, and the aim point is the
            // target's mid-height adjusted by its `verticalSpeed`.
            y -= 25;
            speedDivisor = 16;
            sprite = new SpriteFrames(188, 9, 16);
            MovingObject shot = new MovingObject();
            MovingObject result = configureStep(target.posX - x, target.posY - target.height / 2 - (y - target.verticalSpeed), shot, x, y,
                    target.posX, target.posY - target.height / 2);
            particles.add(result);
        } else {
            // With no target the effect is flagged finished and nothing is spawned.
            finished = true;
        }
    }

    private void spawnFlash() {
        count = 8;

        // Tick 159 selects the larger first sheet; both branches share the second sheet, and
        // either way one overlay of id 59 is created at the effect's position.
        if (tickCount == 159) {
            sprite = new SpriteFrames(387, 24, 240);
            secondSprite = new SpriteFrames(26, 40, 20);
        } else {
            sprite = new SpriteFrames(24, 15, 240);
            secondSprite = new SpriteFrames(26, 40, 20);
        }
        GameScene2.createOverlayFull((short) 59, 0, x, y, facing, scene);
    }

    private void spawnTwoDrops() {
        sprite = new SpriteFrames(283, 22, 28);
        // At tick 140 the second sheet uses the three-argument form; otherwise the four-argument
        // form with an extra 5 is used.
        if (tickCount == 140) {
            secondSprite = new SpriteFrames(78, 22, 28);
        } else {
            secondSprite = new SpriteFrames(78, 22, 28, 5);
        }
        // The centre is jittered first, then each of the two drops gets its own smaller jitter,
        // giving drop colours 0 and 1.
        x += MathUtil.nextNonZero(5);
        y += MathUtil.nextNonZero(5);
        MovingSprite first;
        (first = new MovingSprite(x + MathUtil.nextNonZero(3), y + MathUtil.nextNonZero(3))).color = 0;
        particles.add(first);
        MovingSprite second;
        (second = new MovingSprite(x + MathUtil.nextNonZero(3), y + MathUtil.nextNonZero(3))).color = 1;
        particles.add(second);
        count = MathUtil.nextRange(8, 20);
    }

    private void spawnCurvedRows() {
        // `stepX` points the trailing effects: +10 when facing 2, otherwise -10.
        stepX = -10;
        if (facing == 2) {
            stepX = 10;
        }

        if (variant == 1) {
            sprite = new SpriteFrames(423, 32, 60);
        } else {
            sprite = new SpriteFrames(322, 32, 60);
        }
        frameCounter = 1;
        count = 12;
        int n;
        MovingSprite drop;

        // Variant 0 stacks 3 rows 15 apart at y-15, y and y+15; variant 1 stacks 4 rows 14 apart
        // at y-21, y-7, y+7 and y+21; other variants spawn nothing.
        if (variant == 0) {
            n = 3;
            for (int k = 0; k < n; k++) {
                drop = new MovingSprite(x, y - 15 + k * 15);
                // rows step back against the facing direction
                if (facing == 2) {
                    drop.posX -= k * 6;
                } else {
                    drop.posX += k * 6;
                }
                drop.size = 12;
                particles.add(drop);

                // Each row also launches effect 62 from 10 px ahead of the drop, 17 px above it,
                // to a point `12 * stepX` away; facing 2 gives a 120 px run to the right.
                int anchorX = drop.posX;
                if (facing == 2) {
                    anchorX += 10;
                } else {
                    anchorX -= 10;
                }

                // Uses `anchorX + 12 * stepX` as the end x, so facing 2 runs 120 px right and
                // other facings 120 px left.
                GameScene2.addEffectFull((short) 62, 0, anchorX, drop.posY - 17, anchorX + 12 * stepX, drop.posY - 17, facing, scene);
            }
        } else if (variant == 1) {

            n = 4;
            for (int k = 0; k < n; k++) {
                drop = new MovingSprite(x, y - 21 + k * 14);
                if (facing == 2) {
                    drop.posX -= k * 6;
                } else {
                    drop.posX += k * 6;
                }
                drop.size = 12;
                particles.add(drop);

                int anchorX = drop.posX;
                if (facing == 2) {
                    anchorX += 10;
                } else {
                    anchorX -= 10;
                }

                GameScene2.addEffectFull((short) 62, 0, anchorX, drop.posY - 17, anchorX + 12 * stepX, drop.posY - 17, facing, scene);
            }
        }
    }

    private void spawnScatterField() {
        sprite = new SpriteFrames(307, 4, 5, 6);
        // Halved to 10 in low-graphics mode, with the chosen number kept in `burstCount`.
        int n = 20;
        if (GameCanvas2.isLowGraphic()) {
            n = 10;
        }
        burstCount = n;
        for (int k = 0; k < n; k++) {
            MovingSprite speck;
            (speck = new MovingSprite()).posX = MathUtil.nextNonZero(15);
            // Specks start between 30 px above and 10 px below the origin, all rising at -4 with
            // speed 1 to 3.
            speck.posY = 10 - MathUtil.nextInt(40);
            speck.speed = 1 + MathUtil.nextInt(3);
            speck.velocityY = -4;
            speck.color = MathUtil.nextInt(12);
            particles.add(speck);
        }
    }

    private void initLargeScaled() {
        sprite = new SpriteFrames(302, 16);
        secondSprite = new SpriteFrames(192, 25, 25);
        thirdSprite = new SpriteFrames(303, 49, 25);
        count = 40;
        // position is kept in hundredths of a pixel
        x *= 100;
        y *= 100;
        // In those hundredths, sideways speed is 1 to 3 px with a random sign and rise is 6 to 7
        // px.
        stepX = MathUtil.nextSignedRange(100, 300);
        stepY = -MathUtil.nextRange(600, 700);
        speedDivisor = 50;
        shape = variant % 10;
    }

    private void initMediumScaled() {
        sprite = new SpriteFrames(302, 16);
        // Compared with `initLargeScaled`, this burst is shorter, drifts faster sideways (2 to 5
        // px) and rises less (4 to 6 px).
        count = MathUtil.nextRange(10, 16);
        x *= 100;
        y *= 100;
        stepX = MathUtil.nextSignedRange(200, 500);
        stepY = -MathUtil.nextRange(400, 600);
        speedDivisor = 50;
        shape = variant % 10;
    }

    private void initTrail() {
        sprite = new SpriteFrames(302, 16);
        count = 40;
        speedDivisor = 8;
        // Starts 6 px below the scene's top edge and writes `optionMinimap` and `showChatBubbles`
        // back into `scene`.
        y = scene.posY - scene.height / 2 + 6;
        shape = variant % 10;
        scene.optionMinimap = 33;

        // A target left of the scene gives facing 0 and a 10 px nudge left; otherwise facing 2 and
        // a 10 px nudge right.
        if (target.posX < scene.posX) {
            facing = 0;
            scene.showChatBubbles = 0;
            x -= 10;
        } else {
            facing = 2;
            scene.showChatBubbles = 2;
            x += 10;
        }
        computeStep(target.posX - x, target.posY - 10 - y, null);
        // `offsets[0]` is written unconditionally, so `count` is clamped to at least 1 whatever
        // value it holds after `computeStep`; for example, count 5 gives offsets 3, 6, 9, 6, 3.
        if (count <= 0) {
            count = 1;
        }
        // offsets climb by 3 up to the midpoint, then fall back towards zero
        offsets = new int[count];
        offsets[0] = 3;
        int half = count / 2;
        for (int k = 1; k < offsets.length; k++) {
            if (k <= half) {
                int[] segment = offsets;
                segment[k] = segment[k - 1] + 3;
            } else {
                int prev;
                if ((prev = offsets[k - 1] - 3) < 0) {
                    prev = 0;
                }
                offsets[k] = prev;

            }
        }
    }

    private void spawnShapeSegments() {
        sprite = new SpriteFrames(274, 22, 74, 3);
        frameCounter = 1;
        count = 7;
        MovingSprite seed;
        (seed = new MovingSprite()).posX = x;
        seed.posY = y;
        // The seed moves 6 px per step toward the facing side; variant 3 raises this to 8 and
        // variant 4 lowers it to 4.
        if (facing == 0) {
            seed.velocityX = -6;
        } else {
            seed.velocityX = 6;
        }
        // Variants 1 and 2 shorten `count` to 5 and 4 to match their tables; the others keep 7
        // with a 7-entry table.
        if (variant == 1) {
            frameDelays = new int[]{3, 4, 4, 4, 3};
            count = 5;
        } else if (variant == 2) {
            frameDelays = new int[]{3, 4, 4, 3};
            count = 4;
        } else if (variant == 3) {
            frameDelays = new int[7];
            frameDelays[1] = 4;
            frameDelays[2] = 2;
            frameDelays[3] = 6;
            frameDelays[4] = 2;
            frameDelays[5] = 4;

            if (facing == 0) {
                seed.velocityX = -8;
            } else {
                seed.velocityX = 8;
            }
        } else if (variant == 4) {

            frameDelays = new int[]{3, 10, 5, 11, 5, 10, 3};
            if (facing == 0) {
                seed.velocityX = -4;
            } else {
                seed.velocityX = 4;
            }

        } else {
            frameDelays = new int[7];
            frameDelays[1] = 1;
            frameDelays[2] = 2;
            frameDelays[3] = 2;
            frameDelays[4] = 2;
            frameDelays[5] = 1;
        }
        // The seed's size carries the segment count, so it always equals the table length chosen
        // above.
        seed.size = frameDelays.length;
        particles.add(seed);
    }

    private void spawnRadialRing() {
        count = 25;
        // `speedDivisor` is assigned before the loop because each ray's speed is multiplied by it.
        speedDivisor = 5;
        for (int k = 0; k < 16; k++) {
            MovingSprite ray;
            (ray = new MovingSprite()).posX = x * 1000;
            ray.posY = y * 1000;
            // `(k * 225) / 10` truncates 22.5-step values (k=1 gives 22, k=3 gives 67), and the
            // horizontal factor of 2 against 1 makes the ring twice as wide as it is tall.
            ray.velocityX = 2 * MathUtil.cos((k * 225) / 10) * speedDivisor;
            ray.velocityY = 1 * MathUtil.sin((k * 225) / 10) * speedDivisor;
            ray.ticks = 0;
            particles.add(ray);
        }
    }

    /**
     * Static, so calling this clears the palette table for every instance at once.
     */
    public static void clears() {
        palettes = null;
    }
}
