/*
 * Sets up one visual effect actor: each private setup method picks tile animations, a frame count
 * and often a new position, then fills the particles list with MovingSprite objects (or one
 * MotionState) with jittered positions, velocities and lifetimes. The variant field picks the
 * sub-layout inside several setups, and target steers the aiming and following setups. Some setups
 * rescale posX and posY to fixed point (times 100, or times 1000 for ring bullets), so the code
 * that later reads them must use the same scale. The static clears drops the shared frameTable.
 */
package game10;

//======================================================
// 演出
final public class Actor extends SteeringAgent {

    /**
     * Picks the sub-layout inside several setups: mirror count, tile choice, screen side, row
     * count and frame map.
     */
    private byte variant = 0;
    /**
     * Holds every spawned MovingSprite, and the MotionState that fireAtTarget builds, for the
     * whole life of the actor.
     */
    private ObjectList particles = new ObjectList();
    /**
     * May be null. followTarget2 and fireAtTarget check for that, but aimAtTarget and initChaser
     * read it directly.
     */
    private Player3 target;
    /**
     * Maps each frame step to a tile index. Its length sets frameCount in buildTimingTable and in
     * two of the initSegmentedBody variants.
     */
    private int[] frameMap;
    /**
     * Per-step offsets built by initChaser: they rise by 3 up to the middle step, then fall by 3
     * but never below 0.
     */
    private int[] offsets;
    /**
     * Stored only by spawnSparks2. The local variables named count in the other spawners shadow
     * it.
     */
    private int count = 0;
    private static int frameTable[][];

    /**
     * style gets one of three values, and each value picks its own tile animation. All three share
     * a 10-frame run.
     */
    private void configureVariant() {
        style = MathUtil.randomBelow(3);
        if (style == 0) {
            mainImage = new TileAnimation(108, 5);
        } else if (style == 1) {
            mainImage = new TileAnimation(50, 3);
        } else {
            mainImage = new TileAnimation(113, 5);
        }
        frameCount = 10;
    }

    /**
     * Two sprites leave in opposite directions, for example speed 2 gives (2,-3) and (-2,3).
     * Variant 1 adds the other diagonal pair (-2,-3) and (2,3) with longer lives.
     */
    private void spawnMirroredShots() {
        mainImage = new TileAnimation(78, 22, 28);
        int speed = MathUtil.randomRangeSigned(1, 4);

        MovingSprite particle = new MovingSprite(posX, posY);
        particle.velocityX = speed;
        particle.velocityY = -3;
        particle.life = MathUtil.randomRange(7, 12);
        particles.add(particle);

        particle = new MovingSprite(posX, posY);
        particle.velocityX = -speed;
        particle.velocityY = 3;
        particle.life = MathUtil.randomRange(7, 12);
        particles.add(particle);

        if (variant == 1) {
            particle = new MovingSprite(posX, posY);
            particle.velocityX = -speed;
            particle.velocityY = -3;
            particle.life = MathUtil.randomRange(10, 14);
            particles.add(particle);

            particle = new MovingSprite(posX, posY);
            particle.velocityX = speed;
            particle.velocityY = 3;
            particle.life = MathUtil.randomRange(10, 14);
            particles.add(particle);
        }
    }

    private void spawnRandomShots() {
        // On low graphics no sprites are spawned; setup is handed to onStart instead.
        if (GameCanvas.isLowGraphics()) {
            // 低画質の場合は軽量化
            onStart();
            return;
        }

        if (variant == 3) {
            mainImage = new TileAnimation(109, 4);
        } else if (variant == 2) {
            mainImage = new TileAnimation(110, 5, 5);
        } else if (variant == 1) {
            mainImage = new TileAnimation(52, 5, 5);
        } else {
            mainImage = new TileAnimation(54, 5, 5);
        }

        // The local count shadows the field, so this burst size is not kept.
        int count = MathUtil.randomRange(4, 7);
        for (int i = 0; i < count; i++) {
            MovingSprite particle = new MovingSprite(
                    posX + MathUtil.randomNonZero(5),
                    posY + MathUtil.randomNonZero(5));

            particle.velocityX = MathUtil.randomRangeSigned(1, 5);
            // If randomRange returns 1 the sprite starts at -6, and if it returns 4 it starts at
            // -3, so the sprites launch upward at different speeds.
            particle.velocityY = -7 + MathUtil.randomRange(1, 4);
            particle.life = MathUtil.randomRange(10, 14);
            // Starting frames are spread over the chosen animation so the sprites do not flicker
            // in step.
            particle.frame = MathUtil.randomBelow(mainImage.frameCount);
            particles.add(particle);
        }
    }

    private void spawnSingleShot() {
        frameCount = 15;
        mainImage = new TileAnimation(66, 15, 55, 1);
        secondaryImage = new TileAnimation(67, 3, 25, 1);
        // The shot starts 150 above the actor and falls at speedY, which is copied into the sprite
        // so both move at 30.
        posY = posY - 150;
        speedY = 30;

        MovingSprite particle = new MovingSprite(posX, posY);
        particle.velocityY = speedY;
        particle.kind = 1;
        particle.frame = 0;
        particle.life = 10;
        particles.add(particle);
    }

    private void spawnScatterRow() {
        frameCount = 15;
        mainImage = new TileAnimation(66, 15, 55, 1);
        secondaryImage = new TileAnimation(67, 3, 25, 1);

        // Ten sprites spread 20 to either side and up to 30 above, each drifting upward at its own
        // speed.
        for (int i = 0; i < 10; i++) {
            MovingSprite particle = new MovingSprite(
                    posX + MathUtil.randomNonZero(20),
                    posY - MathUtil.randomBelow(30) + 10);

            particle.velocityY = -2 - MathUtil.randomBelow(4);
            particle.kind = 0;
            // The frame is drawn from the secondary animation because these kind 0 sprites use it.
            particle.frame = MathUtil.randomBelow(secondaryImage.frameCount);
            particle.life = MathUtil.randomRange(12, 20);
            particles.add(particle);
        }
    }

    private void spawnQuadBurst() {
        mainImage = new TileAnimation(199, 30, 16);
        frameCount = 10;

        for (int i = 0; i < 4; i++) {
            MovingSprite particle = new MovingSprite();
            particle.x = posX + MathUtil.randomNonZero(10);
            particle.y = posY + MathUtil.randomNonZero(5);
            // (i % 2) << 2 adds 4 on odd indices, so the base velocity swaps between -2 and +2 and
            // the four sprites split into left and right pairs before the jitter.
            particle.velocityX = -2 + ((i % 2) << 2) + MathUtil.randomNonZero(2);
            particle.velocityY = -1 + MathUtil.randomNonZero(3);
            particle.frame = MathUtil.randomBelow(2);
            particle.life = MathUtil.randomRange(6, 10);
            particles.add(particle);
        }
    }

    private void spawnFallingDebris() {
        // Stores the current frame time with a 1000 delay, which likely times this effect by the
        // clock.
        startTime = GameCanvas.lastFrameTime;
        mainImage = new TileAnimation(179, 54, 25);
        secondaryImage = new TileAnimation(121, 32, 32);
        delay = 1000;

        for (int i = 0; i < 3; i++) {
            MovingSprite particle = new MovingSprite();
            // x stays at the MovingSprite default and y starts up to 30 above, so these
            // coordinates are relative to the actor and not screen positions.
            particle.y = -MathUtil.randomBelow(30);
            particle.velocityY = MathUtil.randomRangeSigned(3, 8);
            particle.frame = 3 + MathUtil.randomBelow(3);
            particles.add(particle);
        }
    }

    private void spawnClusterShots() {
        mainImage = new TileAnimation(51, 9, 9);
        secondaryImage = new TileAnimation(52, 5, 5);

        // Between 25 and 40 sprites leave in random signed directions on both axes from a 6-unit
        // jitter around the actor.
        int count = MathUtil.randomRange(25, 40);
        for (int i = 0; i < count; i++) {
            MovingSprite particle = new MovingSprite(
                    posX + MathUtil.randomNonZero(6),
                    posY + MathUtil.randomNonZero(6));

            particle.life = MathUtil.randomRange(20, 30);
            particle.velocityX = MathUtil.randomRangeSigned(1, 6);
            particle.velocityY = MathUtil.randomRangeSigned(1, 6);
            particle.frame = MathUtil.randomBelow(3);
            particles.add(particle);
        }
    }

    private void spawnAlternatingShots() {
        frameCount = MathUtil.randomRange(12, 18);
        secondaryImage = new TileAnimation(220, 9, 9, 4);
        mainImage = new TileAnimation(221, 5, 5, 4);

        int count = MathUtil.randomRange(8, 12);
        for (int i = 0; i < count; i++) {
            MovingSprite particle = new MovingSprite();
            particle.x = posX + MathUtil.randomNonZero(3);
            particle.y = posY + MathUtil.randomNonZero(5);
            particle.frame = MathUtil.randomBelow(4);
            particle.kind = MathUtil.randomBelow(3);
            // randomRangeSigned(1,4) minus 5 gives, for example, -6 from -1 or -1 from 4, so the
            // sprites mostly rise.
            particle.velocityY = MathUtil.randomRangeSigned(1, 4) - 5;
            particle.velocityX = MathUtil.randomBelow(6);

            // Even indices flip the horizontal speed so the burst spreads to both sides.
            if (i % 2 == 0) {
                particle.velocityX = -particle.velocityX;
            }

            particles.add(particle);
        }
    }

    private void spawnWaveFormation() {
        // The spot is fixed on screen and not taken from the spawn point: with a width of 240,
        // variant 0 sits at x 60 and the others at x 220, both at y 40.
        if (variant == 0) {
            posX = (FrameCanvas.screenWidth / 2) - 60;
        } else {
            posX = (FrameCanvas.screenWidth / 2) + 100;
        }
        posY = 40;
        frameCount = MathUtil.randomRange(16, 22);
        mainImage = new TileAnimation(139, 10, 10);

        int count = MathUtil.randomRange(5, 9);
        for (int i = 0; i < count; i++) {
            MovingSprite particle = new MovingSprite();
            particle.x = posX + MathUtil.randomNonZero(5);
            particle.y = posY + MathUtil.randomNonZero(7);
            particle.frame = MathUtil.randomBelow(mainImage.frameCount);
            particle.kind = MathUtil.randomBelow(2);
            // Each sprite rises at 6 to 9 and drifts 1 to 4 sideways, and even indices go left.
            particle.velocityY = -MathUtil.randomRange(6, 9);
            particle.velocityX = MathUtil.randomRange(1, 4);

            if (i % 2 == 0) {
                particle.velocityX = -particle.velocityX;
            }
            particles.add(particle);
        }
    }

    private void spawnDropLine() {
        // Uses the same fixed screen spots as spawnWaveFormation, then drops a line of six sprites
        // spread 30 wide.
        if (variant == 0) {
            posX = (FrameCanvas.screenWidth / 2) - 60;
        } else {
            posX = (FrameCanvas.screenWidth / 2) + 100;
        }
        posY = 40;
        mainImage = new TileAnimation(204, 7, 7);
        frameCount = 12;

        for (int i = 0; i < 6; i++) {
            MovingSprite particle = new MovingSprite(
                    posX + MathUtil.randomNonZero(30),
                    posY + MathUtil.randomNonZero(10));

            particle.life = MathUtil.randomRange(8, 11);
            particle.velocityY = -MathUtil.randomRange(5, 7);
            particles.add(particle);
        }
    }

    private void buildTimingTable() {
        mainImage = new TileAnimation(210, 63, 75, 44, 52);
        // Twenty entries ease from tile 0 up to 2, hold, then fall back to 0. frameCount is taken
        // from the table so every step has an entry.
        frameMap = new int[]{0, 0, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 1, 1, 0, 0, 0};
        frameCount = frameMap.length;
    }

    private void followTarget2() {
        mainImage = new TileAnimation(207, 14, 14);
        secondaryImage = new TileAnimation(78, 22, 28);
        frameCount = 30;

        // 追跡する
        if (target == null) {
            return;
        }
        // Variant picks the side: 6 right of the target for 0, 6 left otherwise. The height is
        // aligned 14 below the target's vertical middle.
        if (variant == 0) {
            posX = target.x + 6;
        } else {
            posX = target.x - 6;
        }
        posY = target.y - (target.height / 2) + 14;
    }

    private void spawnDropBurst() {
        mainImage = new TileAnimation(204, 7, 7);
        frameCount = 12;
        // Same drop as spawnDropLine, but with four sprites at the current position, spread 20
        // wide.
        for (int i = 0; i < 4; i++) {
            MovingSprite particle = new MovingSprite(
                    posX + MathUtil.randomNonZero(20),
                    posY + MathUtil.randomNonZero(10));

            particle.life = MathUtil.randomRange(8, 11);
            particle.velocityY = -MathUtil.randomRange(5, 7);
            particles.add(particle);
        }
    }

    private void aimAtTarget() {
        speed = 18;
        // Passes the offset from the actor to the target at speed 18.
        computeScale(target.x - posX, target.y - posY, null);
        mainImage = new TileAnimation(10, 40, 47);
        secondaryImage = new TileAnimation(183, 20, 54);
    }

    private void fireAtTarget() {
        // Without a target the actor ends at once and spawns nothing.
        if (target == null) {
            finished = true;
            return;
        }
        // The shot starts 25 higher. The vertical offset aims at the target's middle and takes the
        // target's airHeight into account.
        posY -= 25;
        speed = 16;
        mainImage = new TileAnimation(188, 9, 16);
        MotionState state = new MotionState();
        state = setScaleAndBounds(
                target.x - posX,
                (target.y - (target.height / 2)) - (posY - target.airHeight),
                state,
                posX, posY,
                target.x, target.y - target.height / 2);
        // The MotionState itself goes into the particles list as the moving shot.
        particles.add(state);
    }

    private void playIntroEffect() {
        frameCount = 8;
        // Only effect 159 changes the main tile; the secondary animation is the same in both
        // branches.
        if (effectId == 159) {
            mainImage = new TileAnimation(387, 24, 240);
            secondaryImage = new TileAnimation(26, 40, 20);
        } else {
            mainImage = new TileAnimation(24, 15, 240);
            secondaryImage = new TileAnimation(26, 40, 20);
        }
        // Spawns effect 59 at this position with the same turn state and owner.
        GameScene.addEffect((short) 59,
                0,
                posX,
                posY,
                turnState,
                owner);
    }

    private void spawnMarkers() {
        mainImage = new TileAnimation(283, 22, 28);

        if (effectId == 140) {
            secondaryImage = new TileAnimation(78, 22, 28);
        } else {
            secondaryImage = new TileAnimation(78, 22, 28, 5);
        }

        // The actor itself is jittered first, so both markers cluster around the shifted point
        // with frames 0 and 1.
        posX = posX + MathUtil.randomNonZero(5);
        posY = posY + MathUtil.randomNonZero(5);

        MovingSprite particle = new MovingSprite(
                posX + MathUtil.randomNonZero(3),
                posY + MathUtil.randomNonZero(3));
        particle.frame = 0;
        particles.add(particle);

        particle = new MovingSprite(
                posX + MathUtil.randomNonZero(3),
                posY + MathUtil.randomNonZero(3));
        particle.frame = 1;
        particles.add(particle);

        frameCount = MathUtil.randomRange(8, 20);
    }

    private void spawnTrailEffect() {
        // Speed points left at -10 unless turnState is 2, which flips it to +10.
        speedX = -10;
        if (turnState == 2) {
            speedX = 10;
        }

        if (variant == 1) {
            mainImage = new TileAnimation(423, 32, 60);
        } else {
            mainImage = new TileAnimation(322, 32, 60);
        }
        mode = 1;
        frameCount = 12;

        // Variant 0 stacks three rows 15 apart starting 15 above. Variant 1 stacks four rows 14
        // apart starting 21 above. Other variants get images but no rows.
        if (variant == 0) {
            for (int i = 0; i < 3; i++) {
                MovingSprite particle = new MovingSprite(
                        posX,
                        posY - 15 + (i * 15));
                // Each row is staggered 6 further per index, against the facing direction.
                if (turnState == 2) {
                    particle.x -= (i * 6);
                } else {
                    particle.x += (i * 6);
                }
                particle.life = 12;
                particles.add(particle);

                // Each trail starts 10 behind the row and ends 12 speed steps away. For example,
                // with turnState 2 and i 2, the row sits at posX-12 and the trail runs from posX-2
                // to posX+118.
                int x = particle.x;
                if (turnState == 2) {
                    x += 10;
                } else {
                    x -= 10;
                }

                GameScene.addEffect((short) 62,
                        0,
                        x,
                        particle.y - 17,
                        x + (12 * speedX),
                        particle.y - 17,
                        turnState,
                        owner);
            }
        } else if (variant == 1) {
            for (int i = 0; i < 4; i++) {
                MovingSprite particle = new MovingSprite(
                        posX,
                        posY - 21 + (i * 14));
                if (turnState == 2) {
                    particle.x -= (i * 6);
                } else {
                    particle.x += (i * 6);
                }
                particle.life = 12;
                particles.add(particle);

                int x = particle.x;
                if (turnState == 2) {
                    x += 10;
                } else {
                    x -= 10;
                }

                GameScene.addEffect((short) 62,
                        0,
                        x,
                        particle.y - 17,
                        x + (12 * speedX),
                        particle.y - 17,
                        turnState,
                        owner);
            }
        }
    }

    private void spawnSparks2() {
        mainImage = new TileAnimation(307, 4, 5, 6);
        // Low graphics halves the spark count. The count used is stored in the field.
        int count = 20;
        if (GameCanvas.isLowGraphics()) {
            count = 10;
        }
        this.count = count;
        for (int i = 0; i < count; i++) {
            MovingSprite particle = new MovingSprite();
            // Positions are not offset by posX or posY, so they stay relative to the actor. Every
            // spark rises at 4.
            particle.x = MathUtil.randomNonZero(15);
            particle.y = 10 - MathUtil.randomBelow(40);
            particle.kind = 1 + MathUtil.randomBelow(3);
            particle.velocityY = -4;
            particle.frame = MathUtil.randomBelow(12);
            particles.add(particle);
        }
    }

    private void initLargeBoss() {
        mainImage = new TileAnimation(302, 16);
        secondaryImage = new TileAnimation(192, 25, 25);
        tertiaryImage = new TileAnimation(303, 49, 25);
        frameCount = 40;
        // 座標を100倍の固定小数点にする
        posX = posX * 100;
        posY = posY * 100;
        speedX = MathUtil.randomRangeSigned(100, 300);
        speedY = -MathUtil.randomRange(600, 700);
        speed = 50;

        // The last decimal digit of variant is kept; for example, variant 13 gives style 3.
        style = variant % 10;
    }

    private void initSmallBoss() {
        mainImage = new TileAnimation(302, 16);
        frameCount = MathUtil.randomRange(10, 16);
        // 座標を100倍の固定小数点にする
        posX = posX * 100;
        posY = posY * 100;
        speedX = MathUtil.randomRangeSigned(200, 500);
        speedY = -MathUtil.randomRange(400, 600);
        speed = 50;
        style = variant % 10;
    }

    private void initChaser() {
        mainImage = new TileAnimation(302, 16);
        frameCount = 40;
        speed = 8;
        // Starts near the owner's vertical middle, turns both this actor and the owner toward the
        // target, and moves 10 toward it.
        posY = owner.y - (owner.height / 2) + 6;
        style = variant % 10;
        owner.frame = 33;
        if (target.x < owner.x) {
            turnState = 0;
            owner.facing = 0;
            posX -= 10;
        } else {
            turnState = 2;
            owner.facing = 2;
            posX += 10;
        }
        computeScale(
                target.x - posX,
                ((target.y - 10) - posY),
                null);

        // The guard keeps at least one entry so offsets[0] can always be written.
        if (frameCount <= 0) {
            frameCount = 1;
        }
        offsets = new int[frameCount];
        offsets[0] = 3;
        // For example, frameCount 5 gives center 2 and offsets [3,6,9,6,3].
        int center = frameCount / 2;

        for (int i = 1; i < offsets.length; i++) {
            if (i <= center) {
                offsets[i] = offsets[i - 1] + 3;
            } else {
                int value = offsets[i - 1] - 3;
                if (value < 0) {
                    value = 0;
                }
                offsets[i] = value;
            }
        }
    }

    private void initSegmentedBody() {
        mainImage = new TileAnimation(274, 22, 74, 3);
        mode = 1;
        frameCount = 7;
        // パーティクルを作成
        MovingSprite particle = new MovingSprite();
        particle.x = posX;
        particle.y = posY;
        // The sprite moves 6 toward the facing side. Variants 3 and 4 change that to 8 and 4.
        if (turnState == 0) {
            particle.velocityX = -6;
        } else {
            particle.velocityX = 6;
        }
        // Variants 1 and 2 shorten the run to their map length. The other maps have 7 entries, the
        // same as the frameCount of 7 set earlier.
        if (variant == 1) {
            frameMap = new int[]{3, 4, 4, 4, 3};
            frameCount = frameMap.length;
        } else if (variant == 2) {
            frameMap = new int[]{3, 4, 4, 3};
            frameCount = frameMap.length;
        } else if (variant == 3) {
            frameMap = new int[]{0, 4, 2, 6, 2, 4, 0};
            if (turnState == 0) {
                particle.velocityX = -8;
            } else {
                particle.velocityX = 8;
            }
        } else if (variant == 4) {
            frameMap = new int[]{3, 10, 5, 11, 5, 10, 3};
            if (turnState == 0) {
                particle.velocityX = -4;
            } else {
                particle.velocityX = 4;
            }
        } else {
            frameMap = new int[]{0, 1, 2, 2, 2, 1, 0};
        }
        // The sprite lives exactly one step per map entry.
        particle.life = frameMap.length;
        particles.add(particle);

    }

    private void spawnRingBullets() {
        frameCount = 25;
        speed = 5;
        // (i*225)/10 gives 0, 22, 45 and so on up to 337, sixteen angles about 22.5 apart. The x
        // velocity is doubled, which makes the ring wider than it is tall.
        for (int i = 0; i < 16; i++) {
            MovingSprite particle = new MovingSprite();
            // 座標を1000倍の固定小数点にする
            particle.x = posX * 1000;
            particle.y = posY * 1000;
            particle.velocityX = (2 * MathUtil.cos((i * 225) / 10)) * speed;
            particle.velocityY = (1 * MathUtil.sin((i * 225) / 10)) * speed;
            particle.frameCount = 0;
            particles.add(particle);
        }
    }

    /**
     * Drops the shared static table for every Actor.
     */
    public static void clears() {
        frameTable = null;
    }
}
