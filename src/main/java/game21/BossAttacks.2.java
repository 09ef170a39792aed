/*
 * Configures one boss attack or effect object at its start. initState reads the inherited stepX
 * kind code, the variant byte and often the target character. For each kind it assigns the
 * direction sprites (animUp, animDown, animLeft, animRight), speedLevel, scaleFactor, velocities,
 * positions and lookup tables. Some kinds fill the particles list, spawn extra effects through
 * BattleScreen.spawnEffect, or take over the target by changing its state and controller. Many
 * kinds hand the whole setup to helper methods such as spawnRing or spawnWave. Because variant and
 * target are only read here, they have to hold their intended values before initState is called.
 */
package game21;

public final class BossAttacks extends Seeker {
    /**
     * Sub-kind selector read by many cases to pick sprites, speeds or table layouts. Case 11
     * replaces it with a random sprite id, and case 123 caps it at 3.
     */
    private byte variant = 0;
    /**
     * Per-object particle records. Cases 11, 95, 111 and 146 add entries here during setup.
     */
    private ObjectList particles = new ObjectList();
    /**
     * Assigned in cases 13 and 20 from MathUtil.randomInt, so objects created together can start
     * their animation at different points.
     */
    private int animDelay = 0;
    /**
     * Character the attack is placed on or aimed at. Some cases check it for null first; cases 149
     * to 153, 156, 158 and 178 read it directly, so it has to be set before those kinds start.
     */
    private Character target;
    /**
     * Int table built by several kinds. Its length is often copied into scaleFactor. In case 121
     * it holds colours instead of offsets.
     */
    private int[] frameDeltas;
    /**
     * Jagged table filled only by case 136 here: twenty rows, many of them empty.
     */
    private int[][] cells;
    /**
     * phase6, depth, lifeMax and index store the ring parameters that cases 30, 85, 144 and 145
     * pass to spawnRing, so they remain available after the ring is spawned.
     */
    private int phase6 = 0;
    private int index;
    private int depth;
    private int lifeMax;

    /**
     * Runs one switch on stepX. Each case writes the inherited Seeker fields it needs. Fields a
     * case leaves alone keep whatever values they held before, so earlier values of speedLevel or
     * the sprites can survive into kinds that do not set them.
     */
    private void initState() {
        // dx and dy are computed once from the current accelX/accelY before any case runs. Cases
        // 13 and 27 recompute them after moving the aim point; case 23 uses these original values
        // unchanged.
        int dx = accelX - posX;
        int dy = accelY - posY;
        // Kind codes with no case here, such as 43, 67 or 94, fall through to default and change
        // nothing. Cases 129 and 166 also change nothing.
        switch (stepX) {
            case 0:
                speedLevel = 2;
                scaleFactor = 6;
                animUp = new AnimatedSprite(3, 30, 50);
                break;
            case 1:
                speedLevel = 1;
                scaleFactor = 4;
                animUp = new AnimatedSprite(6, 38, 38);
                break;
            case 2:
                // speedLevel is not assigned in this case, so it keeps its previous value.
                animUp = new AnimatedSprite(195, 40, 27, 40, 27);
                animDown = new AnimatedSprite(32, 45, 45, 34, 34);
                scaleFactor = 5;
                break;
            case 3:
                animUp = new AnimatedSprite(18, 20, 21);
                speedLevel = 1;
                scaleFactor = 4;
                break;
            case 4:
                animUp = new AnimatedSprite(19, 50, 54, 35, 38);
                // A positive variant swaps in sprite 107 and also spawns effect 47 at this
                // object's position. The effect's sub-value is variant minus one, so variant 1
                // passes 0.
                if (variant > 0) {
                    animUp = new AnimatedSprite(107, 50, 54, 38, 41);
                    BattleScreen.spawnEffect((short) 47, (byte) (variant - 1), posX, posY, facing, lastTarget);
                }
                speedLevel = 1;
                scaleFactor = 5;
                break;
            case 5:
                animUp = new AnimatedSprite(21, 20, 21);
                speedLevel = 1;
                scaleFactor = 4;
                break;
            case 6:
                // Kind 6 keeps its coordinates in scaled form. maxSpeed is set to 100 to match
                // that scale, and scaleFactor is drawn at random between 12 and 20.
                maxSpeed = 100;
                animUp = new AnimatedSprite(298, 24, 24, 6);
                // Variants 2 and 3 replace the default animUp, variants 1 to 3 add animDown, and
                // only variant 3 adds animLeft. Any other variant keeps just sprite 298.
                if (variant == 1 || variant == 2 || variant == 3) {
                    if (variant == 2 || variant == 3) {
                        animUp = new AnimatedSprite(299, 26, 26, 2);
                    }
                    animDown = new AnimatedSprite(27, 24, 24);
                    if (variant == 3) {
                        animLeft = new AnimatedSprite(326, 26, 26, 3);
                    }
                }
                // The movement limit is copied from lastTarget only when one exists; otherwise the
                // inherited moveLimit stays as it was.
                if (lastTarget != null) {
                    moveLimit = lastTarget.moveLimit;
                }
                speedLevel = 1;
                scaleFactor = MathUtil.randomRange(12, 20);
                // positions are kept in hundredths while moving
                posX *= 100;
                // Both coordinates are multiplied before setVelocity is called, so that call runs
                // after the scaling. Case 87 repeats the same order.
                posY *= 100;
                setVelocity();
                break;
            case 7:
                // Kind 7 uses lastTarget as its focus and dereferences it below without a null
                // check, so a last target has to exist.
                focusTarget = lastTarget;
                animUp = new AnimatedSprite(12, 15, 15);
                maxSpeed = 24;
                scaleFactor = 20;
                posY -= 6;
                // Facing 0 moves the start 20 units toward negative x. Every other facing moves it
                // 20 toward positive x.
                if (facing == 0) {
                    posX -= 20;
                } else {
                    posX += 20;
                }
                // Vertical start is set halfway up the focus target. For example, with y 200 and
                // height 60 it becomes 170.
                posY = focusTarget.y - focusTarget.height / 2;
                break;
            case 8:
                animUp = new AnimatedSprite(30, 38, 38);
                speedLevel = 2;
                scaleFactor = 6;
                break;
            case 9:
                animUp = new AnimatedSprite(34, 62, 64, 45, 46);
                speedLevel = 2;
                scaleFactor = 6;
                break;
            case 10:
                animUp = new AnimatedSprite(15 + MathUtil.randomInt(3), 55, 55, 40, 40);
                speedLevel = 2;
                scaleFactor = 6;
                break;
            case 11: {
                // variant is overwritten with 14 plus twice a random value, and the result is then
                // used directly as the sprite id.
                variant = (byte) (14 + (MathUtil.randomInt(2) << 1));
                ParticleState particle;
                (particle = new ParticleState()).x = posX;
                particle.y = posY;
                particle.hitTop = 6;
                // Sprite id 14 uses the three-argument constructor; any other id uses the
                // five-argument form with the extra 40 by 40 values.
                if (variant == 14) {
                    particle.sprite = new AnimatedSprite(variant, 55, 55);
                } else {
                    particle.sprite = new AnimatedSprite(variant, 55, 55, 40, 40);
                }
                particles.add(particle);
                speedLevel = 2;
                scaleFactor = 6;
                // Effect 93 is spawned at the object's position after the particle has been
                // queued.
                BattleScreen.spawnEffect((short) 93, 0, posX, posY, facing, lastTarget);
                break;
            }
            case 12:
                animUp = new AnimatedSprite(36, 28, 28);
                // Variant 1 replaces the default sprite with 106 and also spawns effect 36.
                if (variant == 1) {
                    animUp = new AnimatedSprite(106, 28, 28);
                    BattleScreen.spawnEffect((short) 36, 0, posX, posY, facing, lastTarget);
                }
                speedLevel = 2;
                scaleFactor = 6;
                break;
            case 13:
                // When a target exists, the aim point moves to the target's mid-height. Without
                // one, the existing accelX/accelY is kept.
                if (target != null) {
                    accelX = target.x;
                    accelY = target.y - target.height / 2;
                }
                // Recomputed here because the aim point may have just moved, so the values from
                // the top of the method would be stale.
                dx = accelX - posX;
                dy = accelY - posY;
                // Variants 3, 4 and 5 take the second branch, with three sprites and a different
                // animUp. Variants 1 and 2 add optional sprites to sprite 44. Any other variant
                // gets only sprite 44.
                if (variant != 3 && variant != 4 && variant != 5) {
                    if (variant == 1 || variant == 2) {
                        animDown = new AnimatedSprite(69, 14, 48);
                        if (variant == 2) {
                            animLeft = new AnimatedSprite(27, 24, 32);
                        }
                    }
                    animUp = new AnimatedSprite(44, 25, 15);
                } else {
                    animDown = new AnimatedSprite(69, 14, 48);
                    animLeft = new AnimatedSprite(27, 24, 32);
                    animUp = new AnimatedSprite(275, 35, 25);
                    if (variant == 4 || variant == 5) {
                        animUp = new AnimatedSprite(318, 35, 25);
                    }
                    if (variant == 5) {
                        // Variant 5 replaces the animDown set just above with sprite 410.
                        animDown = new AnimatedSprite(410, 3);
                    }
                }
                speedLevel = 1;
                maxSpeed = 12;
                fireToward(dx, dy, null);
                // Has to follow the animUp assignments, because it draws a random value bounded by
                // that sprite's frameCount.
                animDelay = MathUtil.randomInt(animUp.frameCount);
                break;
            case 14:
                animUp = new AnimatedSprite(42, 53, 48);
                velY = 4;
                scaleFactor = 4;
                speedLevel = 2;
                break;
            case 15:
                focusTarget = lastTarget;
                scaleFactor = 15;
                break;
            case 16:
                scaleFactor = 3;
                // A negative variant selects sprite 301, which is 32 high. Zero and positive
                // variants get sprite 300, which is 25 high.
                if (variant < 0) {
                    animUp = new AnimatedSprite(301, 80, 32, 3);
                } else {
                    animUp = new AnimatedSprite(300, 80, 25, 3);
                }
                if (lastTarget != null) {
                    moveLimit = lastTarget.moveLimit;
                }
                speedLevel = 2;
                // Horizontal speed is 4 toward negative x unless facing is 2, which flips it to
                // positive. Kinds 72, 132 and 135 use the same facing rule with other speeds.
                velX = -4;
                if (facing == 2) {
                    velX = 4;
                }
                break;
            case 17:
                animUp = new AnimatedSprite(39, 53, 28);
                // scaleFactor comes straight from variant here, so the caller sets it through the
                // variant value.
                scaleFactor = variant;
                idleTicks = -1;
                break;
            case 18:
                animUp = new AnimatedSprite(33, 62, 42, 40, 27);
                scaleFactor = 10;
                speedLevel = 2;
                velY = -2;
                break;
            case 19:
                // Only variants 0 and 1 assign sprites. Other values leave animUp and animDown as
                // they were.
                if (variant == 0) {
                    animUp = new AnimatedSprite(14, 55, 55);
                    animDown = new AnimatedSprite(15, 55, 55, 40, 40);
                } else if (variant == 1) {
                    animUp = new AnimatedSprite(16, 55, 55, 40, 40);
                    animDown = new AnimatedSprite(17, 55, 55, 40, 40);
                }
                scaleFactor = 8;
                speedLevel = 2;
                break;
            case 20:
                animUp = new AnimatedSprite(49, 70, 70, 50, 50);
                speedLevel = 2;
                scaleFactor = 6;
                // Random start offset bounded by 8, not by the sprite's frameCount as in case 13.
                animDelay = MathUtil.randomInt(8);
                break;
            case 21:
                spawnAimed();
                break;
            case 22:
                initSpread();
                break;
            case 23:
                maxSpeed = 14;
                initSprites();
                // Unlike case 13, the aim uses the dx and dy computed at the top of the method,
                // with no retargeting.
                fireToward(dx, dy, null);
                break;
            case 24:
                initPosition();
                break;
            case 25:
                if (variant == 4) {
                    animUp = new AnimatedSprite(281, 29, 50);
                } else {
                    animUp = new AnimatedSprite(68, 28, 44);
                    if (variant == 1 || variant == 2 || variant == 3) {
                        animDown = new AnimatedSprite(69, 14, 48);
                        if (variant == 2 || variant == 3) {
                            animLeft = new AnimatedSprite(27, 24, 32);
                        }
                    }
                }
                // spinRate is placed 5 units ahead of posX in the facing direction: plus 5 for
                // facing 0, minus 5 otherwise. For example, posX 100 with facing 0 gives 105.
                spinRate = facing == 0 ? posX + 5 : posX - 5;
                speedLevel = 2;
                scaleFactor = 6;
                // Variant 3 overrides the scaleFactor just set, lowering it from 6 to 4.
                if (variant == 3) {
                    scaleFactor = 4;
                }
                break;
            case 26:
                if (variant == 2) {
                    animUp = new AnimatedSprite(278, 70, 70);
                } else if (variant == 3) {
                    animUp = new AnimatedSprite(279, 70, 70);
                } else if (variant == 4) {
                    animUp = new AnimatedSprite(420, 70, 70);
                } else {
                    animUp = new AnimatedSprite(70, 52, 60, 36, 41);
                }
                speedLevel = 1;
                scaleFactor = 6;
                // Default table of five entries. Variant 1 replaces it with a three-entry table
                // and also lowers scaleFactor to 4.
                this.frameDeltas = new int[]{0, 1, 2, 0, 3};
                if (variant == 1) {
                    scaleFactor = 4;
                    this.frameDeltas = new int[]{0, 2, 0};
                }
                break;
            case 27:
                // Unlike case 13, the aim point is the target's y itself, with no height offset.
                if (target != null) {
                    accelX = target.x;
                    accelY = target.y;
                }
                dx = accelX - posX;
                dy = accelY - posY;
                animUp = new AnimatedSprite(72, 32, 60);
                animDown = new AnimatedSprite(27, 24, 32);
                speedLevel = 2;
                maxSpeed = 12;
                fireToward(dx, dy, null);
                break;
            case 28:
                speedLevel = 1;
                animUp = new AnimatedSprite(9, 63, 21);
                scaleFactor = 24;
                velY = -3;
                // The position moves to the focus target's mid-height before the effect call, so
                // effect 50 spawns at the moved position.
                if (focusTarget != null) {
                    posX = focusTarget.x;
                    posY = focusTarget.y - (focusTarget.height / 2);
                }
                BattleScreen.spawnEffect((short) 50, 0, posX, posY, facing, lastTarget);
                break;
            case 29:
                // Stores the start position in spinRate and spinLimit before any movement. Case 37
                // does the same.
                spinRate = posX;
                spinLimit = posY;
                scaleFactor = 20;
                animUp = new AnimatedSprite(74, 60, 74);
                animDown = new AnimatedSprite(75, 82, 25);
                animLeft = new AnimatedSprite(18, 20, 21);
                break;
            case 30:
                // Ring setup: the coordinates are multiplied into thousandths and the ring
                // parameters are stored in fields before spawnRing reads them. Cases 85, 144 and
                // 145 follow the same pattern with other numbers.
                index = variant;
                // positions are kept in thousandths while moving
                spinRate = posX * 1000;
                spinLimit = posY * 1000;
                scaleFactor = MathUtil.randomRange(4, 6);
                maxSpeed = 5;
                depth = 10;
                lifeMax = 20;
                phase6 = 4;
                // Ring built with speed 5, depth 10, lifeMax 20, a fourth argument of 0 and phase6
                // 4.
                spawnRing(maxSpeed, depth, lifeMax, 0, phase6);
                break;
            case 31:
                spawnDownwardRain();
                break;
            case 32:
                spawnCenterShot();
                break;
            case 33:
                scaleFactor = 8;
                focusTarget = lastTarget;
                break;
            case 34:
                animUp = new AnimatedSprite(104, 30, 30);
                speedLevel = 2;
                scaleFactor = 6;
                break;
            case 35:
                animUp = new AnimatedSprite(89, 28, 44);
                speedLevel = 2;
                scaleFactor = 6;
                break;
            case 36:
                if (variant == 1) {
                    animUp = new AnimatedSprite(283, 22, 28);
                } else {
                    animUp = new AnimatedSprite(78, 22, 28);
                }
                // Random horizontal speed, with a fixed upward start of minus 3 and a random
                // scaleFactor between 7 and 12.
                velX = MathUtil.randomNonZero(2);
                velY = -3;
                scaleFactor = MathUtil.randomRange(7, 12);
                break;
            case 37:
                spinRate = posX;
                spinLimit = posY;
                scaleFactor = 20;
                animUp = new AnimatedSprite(69, 14, 48);
                if (variant == 1) {
                    animDown = new AnimatedSprite(103, 35, 19, 35, 19);
                    animLeft = new AnimatedSprite(18, 20, 21);
                } else {
                    animDown = new AnimatedSprite(102, 35, 19);
                }
                break;
            case 38:
                scaleFactor = 5;
                if (variant == 1) {
                    animUp = new AnimatedSprite(104, 30, 30);
                } else if (variant == 2) {
                    animUp = new AnimatedSprite(243, 36, 36);
                } else if (variant == 3) {
                    animUp = new AnimatedSprite(82, 30, 30);
                } else {
                    animUp = new AnimatedSprite(82, 30, 30);
                }
                break;
            case 39:
                scaleFactor = 8;
                // Placed 20 units beyond the top of the target. For example, y 200 and height 60
                // give posY 120.
                if (target != null) {
                    posX = target.x;
                    posY = target.y - target.height - 20;
                }
                if (variant == 3) {
                    animUp = new AnimatedSprite(25, 80, 40);
                } else if (variant == 2) {
                    animUp = new AnimatedSprite(328, 38, 27);
                } else {
                    animUp = new AnimatedSprite(95, 32, 27);
                }
                break;
            case 40:
                scaleFactor = 6;
                if (target != null) {
                    posX = target.x;
                    posY = target.y - target.height - 20;
                }
                if (variant == 2) {
                    animUp = new AnimatedSprite(328, 38, 27);
                    animDown = new AnimatedSprite(329, 56, 31);
                } else {
                    animUp = new AnimatedSprite(95, 32, 27);
                    animDown = new AnimatedSprite(97, 56, 31);
                }
                // Every variant of kind 40 shares this animLeft sprite. Only animUp and animDown
                // depend on variant 2.
                animLeft = new AnimatedSprite(96, 28, 79, 1);
                break;
            case 41:
                scaleFactor = 4;
                animUp = new AnimatedSprite(93, 64, 48, 41, 31);
                break;
            case 42:
                scaleFactor = 4;
                animUp = new AnimatedSprite(98, 78, 70, 56, 50);
                break;
            case 44:
                scaleFactor = 9;
                focusTarget = lastTarget;
                break;
            case 45:
                idleTicks = -1;
                animUp = new AnimatedSprite(168, 112, 69, 89, 55);
                scaleFactor = 8;
                speedLevel = 2;
                break;
            case 46:
            case 159:
                playBurstEffect();
                break;
            case 47:
                initStab();
                break;
            case 48:
                spawnBurst();
                break;
            case 49:
                aimAtTarget();
                break;
            case 50:
                spawnRadial();
                break;
            case 51:
                focusTarget = lastTarget;
                scaleFactor = 16;
                if (facing == 0) {
                    posX -= 20;
                } else {
                    posX += 20;
                }
                posY = focusTarget.y - focusTarget.height / 2;
                animDown = new AnimatedSprite(23, 24, 24);
                animUp = new AnimatedSprite(27, 24, 24);
                break;
            case 52:
                animUp = new AnimatedSprite(118, 62, 64, 47, 48);
                scaleFactor = 8;
                speedLevel = 2;
                BattleScreen.spawnEffect((short) 63, 0, posX, posY, facing, lastTarget);
                break;
            case 53:
                animUp = new AnimatedSprite(121, 32, 32);
                scaleFactor = 12;
                speedLevel = 2;
                break;
            case 54:
                spawnVariant();
                break;
            case 55:
                animUp = new AnimatedSprite(100, 15, 20);
                scaleFactor = 10;
                speedLevel = 2;
                if (target != null) {
                    posX = target.x;
                    posY = target.y;
                }
                break;
            case 56:
                animUp = new AnimatedSprite(8, 40, 47, 40, 47);
                scaleFactor = 4;
                // Marks the target unless its state is 4. A null target is skipped.
                if (target != null && target.state != 4) {
                    target.marked = true;
                }
                break;
            case 57:
                animUp = new AnimatedSprite(107, 50, 54, 38, 41);
                scaleFactor = 10;
                speedLevel = 2;
                break;
            case 58:
                animUp = new AnimatedSprite(138, 62, 64, 47, 48);
                scaleFactor = 8;
                speedLevel = 2;
                BattleScreen.spawnEffect((short) 63, 0, posX, posY, facing, lastTarget);
                break;
            case 59:
                spawnWave();
                break;
            case 60:
                spawnSwarm();
                break;
            case 61:
                speedLevel = 1;
                scaleFactor = 4;
                animUp = new AnimatedSprite(143, 38, 38);
                break;
            case 62:
                idleTicks = -1;
                // The map region type picks between two sprite sets: 154 when currentType is 2,
                // 151 otherwise.
                if (MapRegion.currentType == 2) {
                    animUp = new AnimatedSprite(154, 20, 15);
                } else {
                    animUp = new AnimatedSprite(151, 20, 15);
                }
                // scaleFactor is derived from the horizontal distance to the aim point and then
                // forced odd. A distance of 95 gives 9 plus 20, which is 29 and stays. A distance
                // of 100 gives 30, which becomes 31.
                scaleFactor = MathUtil.abs(accelX - posX) / 10 + 20;
                if (scaleFactor % 2 == 0) {
                    ++scaleFactor;
                }
                velX = 10;
                // Moves 10 per step toward accelX: negative when the aim point lies at a smaller
                // x, positive otherwise, including at equal x.
                if (accelX < posX) {
                    velX = -10;
                }
                break;
            case 63:
                idleTicks = -1;
                // Variants up to 2 get a random turnRate. Higher variants use the variant value
                // itself.
                if (variant <= 2) {
                    turnRate = MathUtil.randomInt(3);
                } else {
                    turnRate = variant;
                }
                animUp = new AnimatedSprite(245, 25, 21, 3);
                scaleFactor = MathUtil.randomRange(30, 50);
                break;
            case 64:
                if (variant == 1) {
                    animUp = new AnimatedSprite(279, 70, 70);
                } else if (variant == 2) {
                    animUp = new AnimatedSprite(420, 70, 70);
                } else {
                    animUp = new AnimatedSprite(169, 52, 60, 40, 46);
                }
                speedLevel = 1;
                scaleFactor = 4;
                break;
            case 65:
                animUp = new AnimatedSprite(171, 153, 84, 100, 54);
                speedLevel = 2;
                scaleFactor = 8;
                idleTicks = -1;
                break;
            case 66:
                idleTicks = -1;
                animUp = new AnimatedSprite(226, 13, 11, 3);
                scaleFactor = MathUtil.randomRange(15, 20);
                break;
            case 68:
                animUp = new AnimatedSprite(177, 48, 56, 40, 47);
                scaleFactor = 8;
                speedLevel = 2;
                BattleScreen.spawnEffect((short) 59, 0, posX, posY - 10, facing, lastTarget);
                break;
            case 69:
                // Records the current tick time before spawnRain(2), and pathStep is set
                // afterwards.
                lastMoveTime = MainCanvas.lastTickTime;
                spawnRain(2);
                pathStep = 3000;
                break;
            case 70:
                // scaleFactor is set before spawnRain(5) is called.
                scaleFactor = 40;
                spawnRain(5);
                break;
            case 71:
                animUp = new AnimatedSprite(190, 30, 30);
                scaleFactor = 6;
                speedLevel = 2;
                break;
            case 72:
                scaleFactor = 3;
                animUp = new AnimatedSprite(191, 60, 17);
                speedLevel = 2;
                velX = -3;
                if (facing == 2) {
                    velX = 3;
                }
                break;
            case 73:
                maxSpeed = 2;
                // At speed 2 the count is half the horizontal distance plus one. A distance of 41
                // gives 20 plus 1, which is 21.
                scaleFactor = MathUtil.abs(accelX - posX) / maxSpeed + 1;
                break;
            case 74:
                maxSpeed = 2;
                scaleFactor = MathUtil.abs(accelX - posX) / maxSpeed + 1;
                // Same derivation as case 73, with idleTicks also set to minus 1.
                idleTicks = -1;
                break;
            case 75:
                maxSpeed = 5;
                animUp = new AnimatedSprite(192, 25, 25);
                animDown = new AnimatedSprite(51, 9, 9);
                animLeft = new AnimatedSprite(52, 5, 5);
                // Aims straight at the current accelX/accelY with speed 5. Case 78 uses the same
                // sprites with speed 8.
                fireToward(accelX - posX, accelY - posY, null);
                break;
            case 76:
                spawnScatter();
                break;
            case 77:
                speedLevel = 2;
                animUp = new AnimatedSprite(85, 34, 34, 28, 28);
                scaleFactor = 12;
                break;
            case 78:
                maxSpeed = 8;
                animUp = new AnimatedSprite(192, 25, 25);
                animDown = new AnimatedSprite(51, 9, 9);
                animLeft = new AnimatedSprite(52, 5, 5);
                fireToward(accelX - posX, accelY - posY, null);
                break;
            case 79:
                // The level-up sprite is loaded once and cached in a static field, so later
                // objects of kind 79 reuse that same instance.
                if (PanelRenderer.spareTexture81 == null) {
                    PanelRenderer.spareTexture81 = new AnimatedSprite(SpriteImage.loadFromResource("/interface/levelup.png"), 115, 35);
                }
                animUp = PanelRenderer.spareTexture81;
                velY = -3;
                // Odd positive variants rise at 2 per step, others at 3. Because Java's remainder
                // keeps the sign, a negative odd variant gives minus 1 and keeps the minus 3
                // speed.
                if (variant % 2 == 1) {
                    velY = -2;
                }
                scaleFactor = 18;
                // The variant value is also copied into turnRate.
                turnRate = variant;
                break;
            case 80:
                animUp = new AnimatedSprite(11, 40, 50);
                scaleFactor = 4;
                speedLevel = 2;
                break;
            case 81:
                animUp = new AnimatedSprite(106, 28, 28);
                scaleFactor = 6;
                speedLevel = 2;
                break;
            case 82:
                animUp = new AnimatedSprite(198, 40, 40);
                animDown = new AnimatedSprite(85, 34, 34, 28, 28);
                scaleFactor = 6;
                speedLevel = 2;
                break;
            case 83:
                initSlash();
                break;
            case 84:
                spawnCornerRing();
                break;
            case 85:
                index = variant;
                spinRate = posX * 1000;
                spinLimit = posY * 1000;
                scaleFactor = MathUtil.randomRange(4, 6);
                maxSpeed = 5;
                depth = 10;
                lifeMax = 20;
                phase6 = 4;
                // Same ring values as case 30 except a fourth argument of 10. The sprites are
                // assigned only after spawnRing returns.
                spawnRing(maxSpeed, depth, lifeMax, 10, phase6);
                animUp = new AnimatedSprite(51, 9, 9);
                animDown = new AnimatedSprite(52, 5, 5);
                break;
            case 86:
                speedLevel = 2;
                scaleFactor = 6;
                animUp = new AnimatedSprite(84, 64, 40);
                break;
            case 87:
                maxSpeed = 100;
                animUp = new AnimatedSprite(80, 30, 15);
                speedLevel = 2;
                scaleFactor = MathUtil.randomRange(6, 12);
                posX *= 100;
                posY *= 100;
                setVelocity();
                break;
            case 88:
                animUp = new AnimatedSprite(46, 70, 100, 49, 70);
                // Twenty-one entries, so scaleFactor becomes 21 and the table and count match.
                frameDeltas = new int[]{0, 0, 0, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2, 3, 3, 3, 4, 4, 4, 4, 4};
                scaleFactor = frameDeltas.length;
                // Effect 17 receives a random sub-value between 20 and 30.
                BattleScreen.spawnEffect((short) 17, MathUtil.randomRange(20, 30), posX, posY, facing, lastTarget);
                break;
            case 89:
                animUp = new AnimatedSprite(34, 62, 64, 45, 46);
                scaleFactor = 6;
                speedLevel = 2;
                break;
            case 90:
                if (variant == 1) {
                    animUp = new AnimatedSprite(195, 40, 27, 40, 27);
                } else {
                    animUp = new AnimatedSprite(26, 40, 20);
                }
                speedLevel = 2;
                scaleFactor = 4;
                break;
            case 91:
                scaleFactor = 4;
                // Java zero-fills the new array, so the table reads 4, 3, 2, 0.
                this.frameDeltas = new int[4];
                this.frameDeltas[0] = 4;
                this.frameDeltas[1] = 3;
                this.frameDeltas[2] = 2;
                animUp = new AnimatedSprite(121, 32, 32);
                break;
            case 92:
                scaleFactor = 4;
                frameDeltas = new int[]{4, 4, 5, 5};
                animUp = new AnimatedSprite(85, 34, 34, 28, 28);
                break;
            case 93:
                spawnRandomBurst();
                break;
            case 95: {
                // Between 5 and 8 sparks are created. Each has a random x from randomNonZero(20),
                // a random y below 10, and an upward speed between 2 and 4.
                int count = MathUtil.randomRange(5, 8);
                for (int k = 0; k < count; ++k) {
                    ParticleState spark = new ParticleState(MathUtil.randomNonZero(20), MathUtil.randomInt(10));
                    // Saves the spark's start height before its upward speed is set.
                    spark.startY = spark.y;
                    spark.dy = -MathUtil.randomRange(2, 4);
                    particles.add(spark);
                }
                break;
            }
            case 96:
                initShower();
                break;
            case 97:
                spawnSparks();
                break;
            case 98:
                animUp = new AnimatedSprite(92, 64, 126, 45, 89, 1);
                animDown = new AnimatedSprite(99, 32, 32);
                scaleFactor = 16;
                break;
            case 99:
                animUp = new AnimatedSprite(201, 64, 50, 45, 35);
                animDown = new AnimatedSprite(202, 40, 92, 30, 69, 1);
                animLeft = new AnimatedSprite(99, 32, 32);
                scaleFactor = 12;
                break;
            case 100:
            case 118:
                animUp = new AnimatedSprite(144, 37, 55);
                speedLevel = 3;
                scaleFactor = 6;
                break;
            case 101:
                initBlast();
                break;
            case 102:
                aimAtTarget2();
                break;
            case 103:
                initStrike();
                break;
            case 104:
                spawnRowAtTop();
                break;
            case 105:
                spawnSideVolley();
                break;
            case 106:
                scaleFactor = 10;
                animUp = new AnimatedSprite(101, 40, 47);
                break;
            case 107:
                spawnWave();
                break;
            case 108:
                // On low graphics the object is flagged as blocked, but the wave is still spawned.
                // Cases 109, 110 and 115 use the same check.
                if (MainCanvas.isLowGraphic()) {
                    blocked = true;
                }
                spawnAlternatingWave();
                break;
            case 109:
                if (MainCanvas.isLowGraphic()) {
                    blocked = true;
                }
                animUp = new AnimatedSprite(223, 19, 15);
                speedLevel = 2;
                // Derived from the sprite: a sprite with 5 frames at speedLevel 2 gives 10.
                scaleFactor = animUp.frameCount * speedLevel;
                // Lifts the sprite by one frame height. Facing 2 also shifts it back by one frame
                // width.
                posY -= animUp.frameHeight;
                if (facing == 2) {
                    posX -= animUp.frameWidth;
                }
                break;
            case 110:
            case 115:
                if (MainCanvas.isLowGraphic()) {
                    blocked = true;
                }
                spawnWave();
                break;
            case 111:
                scaleFactor = 60;
                animUp = new AnimatedSprite(238, 30, 73);
                animDown = new AnimatedSprite(67, 3, 25, 1);
                animLeft = new AnimatedSprite(239, 38, 22, 38, 22);
                // Three drops are created with a random x offset, a y between minus 5 and plus 5,
                // and an upward speed between 12 and 20.
                for (int i = 0; i < 3; i++) {
                    ParticleState drop;
                    (drop = new ParticleState(MathUtil.randomNonZero(20), -5 + MathUtil.randomInt(10))).dy = -MathUtil.randomRange(12, 20);
                    // Relies on animDown having been assigned above, because the start frame is
                    // bounded by its frameCount.
                    drop.frame = MathUtil.randomInt(animDown.frameCount);
                    particles.add(drop);
                }
                break;
            case 112:
                idleTicks = -1;
                animUp = new AnimatedSprite(246, 49, 21, 35, 15, 4);
                scaleFactor = 40;
                break;
            case 113:
                animUp = new AnimatedSprite(252, 62, 64, 40, 41);
                animDown = new AnimatedSprite(174, 40, 40, 4);
                maxSpeed = 12;
                // Variant 2 raises the speed from 12 to 14. The starting heading is random and
                // bounded by 90.
                if (variant == 2) {
                    maxSpeed = 14;
                }
                scaleFactor = 10;
                heading = MathUtil.randomInt(90);
                break;
            case 114:
                // Moves at 3 per step: negative x for facing 0, positive otherwise.
                velX = facing == 0 ? -3 : 3;
                animUp = new AnimatedSprite(259, 30, 14);
                scaleFactor = 4;
                speedLevel = 2;
                break;
            case 116:
                if (variant == 1) {
                    idleTicks = -1;
                }
                animUp = new AnimatedSprite(268, 24, 32);
                scaleFactor = 20;
                break;
            case 117:
                idleTicks = -1;
                animUp = new AnimatedSprite(269, 24, 10);
                // turnRate becomes 1 only when the random draw is 0. Otherwise the inherited value
                // stays.
                if (MathUtil.randomInt(3) == 0) {
                    turnRate = 1;
                }
                scaleFactor = MathUtil.randomRange(16, 30);
                break;
            case 119:
                initFlare();
                break;
            case 120:
                spawnMix();
                break;
            case 121:
                // colours, one per step
                frameDeltas = new int[]{-1448732, -659216, -198408, -1, -1};
                scaleFactor = 16;
                break;
            case 122:
                scaleFactor = 10;
                speedLevel = 2;
                animUp = new AnimatedSprite(289, 60, 60, 3);
                break;
            case 123:
                scaleFactor = 8;
                speedLevel = 2;
                animUp = new AnimatedSprite(290, 60, 60, 4);
                // Caps the variant at 3 for this kind. Lower values, including negative ones, pass
                // unchanged.
                if (variant > 3) {
                    variant = 3;
                }
                break;
            case 124:
                animUp = new AnimatedSprite(246, 49, 21, 4);
                // The 28 entries read 3, 1, 0, then 5 for indices 3 to 23, then 0, 1, 2, 3.
                // Indices 2 and 24 keep Java's default zero.
                frameDeltas = new int[28];
                frameDeltas[0] = 3;
                frameDeltas[1] = 1;
                frameDeltas[3] = 5;
                frameDeltas[4] = 5;
                frameDeltas[5] = 5;
                frameDeltas[6] = 5;
                frameDeltas[7] = 5;
                frameDeltas[8] = 5;
                frameDeltas[9] = 5;
                frameDeltas[10] = 5;
                frameDeltas[11] = 5;
                frameDeltas[12] = 5;
                frameDeltas[13] = 5;
                frameDeltas[14] = 5;
                frameDeltas[15] = 5;
                frameDeltas[16] = 5;
                frameDeltas[17] = 5;
                frameDeltas[18] = 5;
                frameDeltas[19] = 5;
                frameDeltas[20] = 5;
                frameDeltas[21] = 5;
                frameDeltas[22] = 5;
                frameDeltas[23] = 5;
                frameDeltas[25] = 1;
                frameDeltas[26] = 2;
                frameDeltas[27] = 3;
                // Count taken from the table, so it is 28.
                scaleFactor = frameDeltas.length;
                idleTicks = -1;
                break;
            case 125:
                // Symmetric ramp: 0, 1, 2, 3, then 4 for indices 4 to 13, then 3, 2, 1, and a
                // final 0. scaleFactor becomes 18.
                frameDeltas = new int[18];
                frameDeltas[1] = 1;
                frameDeltas[2] = 2;
                frameDeltas[3] = 3;
                frameDeltas[4] = 4;
                frameDeltas[5] = 4;
                frameDeltas[6] = 4;
                frameDeltas[7] = 4;
                frameDeltas[8] = 4;
                frameDeltas[9] = 4;
                frameDeltas[10] = 4;
                frameDeltas[11] = 4;
                frameDeltas[12] = 4;
                frameDeltas[13] = 4;
                frameDeltas[14] = 3;
                frameDeltas[15] = 2;
                frameDeltas[16] = 1;
                scaleFactor = frameDeltas.length;
                animUp = new AnimatedSprite(294, 57, 57, 3);
                break;
            case 126:
                spawnPairedMarkers();
                break;
            case 127:
                initFollowing();
                break;
            case 128:
                initPulse();
                break;
            case 129:
                break;
            case 130:
                initSwirl();
                break;
            case 131:
                animUp = new AnimatedSprite(306, 38, 22, 3);
                break;
            case 132:
                animUp = new AnimatedSprite(309, 78, 70, 4);
                // Variant 0 gives a short, slower run: scaleFactor 4 and speed 6. Every other
                // variant gives scaleFactor 16 and speed 16. Both flip to positive x only for
                // facing 2.
                if (variant == 0) {
                    scaleFactor = 4;
                    speedLevel = 1;
                    velX = -6;
                    if (facing == 2) {
                        velX = 6;
                    }
                } else {
                    scaleFactor = 16;
                    speedLevel = 1;
                    velX = -16;
                    if (facing == 2) {
                        velX = 16;
                    }
                }
                break;
            case 133:
                if (variant == 1) {
                    animUp = new AnimatedSprite(314, 96, 39);
                } else {
                    animUp = new AnimatedSprite(312, 121, 77);
                }
                scaleFactor = 30;
                idleTicks = -1;
                break;
            case 134:
                animUp = new AnimatedSprite(314, 96, 39);
                animDown = new AnimatedSprite(315, 77, 54, 3);
                scaleFactor = 30;
                idleTicks = -1;
                break;
            case 135:
                animUp = new AnimatedSprite(320, 62, 44);
                scaleFactor = 4;
                speedLevel = 2;
                velX = -20;
                if (facing == 2) {
                    velX = 20;
                }
                break;
            case 136:
                animUp = new AnimatedSprite(321, 52, 70, 3);
                speedLevel = 1;
                // Twenty rows, several of them empty. Rows 13 to 15 are repeated at 17 to 19, and
                // row 0 holds a single zero.
                cells = new int[20][];
                cells[0] = new int[1];
                cells[1] = new int[]{3};
                cells[2] = new int[0];
                cells[3] = new int[0];
                cells[4] = new int[0];
                cells[5] = new int[]{1};
                cells[6] = new int[]{4};
                cells[7] = new int[0];
                cells[8] = new int[0];
                cells[9] = new int[0];
                cells[10] = new int[]{2};
                cells[11] = new int[]{5};
                cells[12] = new int[0];
                cells[13] = new int[]{3, 2, 1};
                cells[14] = new int[]{0, 2, 4};
                cells[15] = new int[]{3, 5, 4};
                cells[16] = new int[0];
                cells[17] = new int[]{3, 2, 1};
                cells[18] = new int[]{0, 2, 4};
                cells[19] = new int[]{3, 5, 4};
                // Count taken from the number of rows, so it is 20.
                scaleFactor = cells.length;
                break;
            case 137:
                spawnTrail();
                break;
            case 138:
                scaleFactor = 5;
                animUp = new AnimatedSprite(243, 36, 36, 4);
                break;
            case 139:
                if (variant == 1) {
                    animUp = new AnimatedSprite(407, 52, 199, 1);
                } else {
                    animUp = new AnimatedSprite(327, 38, 198, 1);
                }
                // Variant 1 uses a 10-entry table; any other variant uses a 9-entry one. Entries
                // not written stay 0. scaleFactor then takes the table length.
                if (variant == 1) {
                    frameDeltas = new int[10];
                    frameDeltas[2] = -1;
                    frameDeltas[3] = 1;
                    frameDeltas[4] = -1;
                    frameDeltas[7] = -1;
                    frameDeltas[8] = 1;
                    frameDeltas[9] = 1;
                } else {
                    frameDeltas = new int[9];
                    frameDeltas[2] = -1;
                    frameDeltas[3] = 1;
                    frameDeltas[4] = -1;
                    frameDeltas[5] = 2;
                    frameDeltas[6] = 2;
                    frameDeltas[7] = -1;
                    frameDeltas[8] = 3;
                }
                scaleFactor = frameDeltas.length;
                break;
            case 140:
            case 167:
                spawnPairedBullets();
                break;
            case 141:
                // The inherited phase takes the variant value and is passed to the sprite
                // constructor as its starting value.
                phase = variant;
                animUp = new AnimatedSprite(335, 80, 80, (byte) 2, phase);
                scaleFactor = 8;
                speedLevel = 2;
                break;
            case 142:
                animUp = new AnimatedSprite(46, 70, 100, 49, 70);
                // Variant 1 gives 15 entries: 1 for indices 2 to 12 and 4 for 13 and 14. Other
                // variants give 11 entries with 4 only at indices 9 and 10. scaleFactor then
                // becomes 15 or 11.
                if (variant == 1) {
                    frameDeltas = new int[15];
                    frameDeltas[2] = 1;
                    frameDeltas[3] = 1;
                    frameDeltas[4] = 1;
                    frameDeltas[5] = 1;
                    frameDeltas[6] = 1;
                    frameDeltas[7] = 1;
                    frameDeltas[8] = 1;
                    frameDeltas[9] = 1;
                    frameDeltas[10] = 1;
                    frameDeltas[11] = 1;
                    frameDeltas[12] = 1;
                    frameDeltas[13] = 4;
                    frameDeltas[14] = 4;
                } else {
                    frameDeltas = new int[11];
                    frameDeltas[9] = 4;
                    frameDeltas[10] = 4;
                }
                scaleFactor = frameDeltas.length;
                BattleScreen.spawnEffect((short) 17, MathUtil.randomRange(20, 30), posX, posY, facing, lastTarget);
                break;
            case 143:
                // Variants 0 to 11 map to sprite ids 338 to 349. For example, variant 5 uses
                // sprite 343.
                if (variant >= 0 && variant <= 11) {
                    animUp = new AnimatedSprite(338 + variant, 1);
                    scaleFactor = 30;
                    velY = -9 + MathUtil.randomNonZero(3);
                } else {
                    // Out-of-range variants set no sprite and are flagged as blocked instead.
                    blocked = true;
                }
                break;
            case 144:
                index = variant;
                idleTicks = -1;
                spinRate = posX * 1000;
                spinLimit = posY * 1000;
                scaleFactor = MathUtil.randomRange(4, 6);
                maxSpeed = 7;
                depth = 15;
                lifeMax = 20;
                phase6 = 8;
                spawnRing(maxSpeed, depth, lifeMax, 0, phase6);
                break;
            case 145:
                index = variant;
                idleTicks = -1;
                spinRate = posX * 1000;
                spinLimit = posY * 1000;
                scaleFactor = MathUtil.randomRange(4, 6);
                maxSpeed = 5;
                depth = 10;
                lifeMax = 15;
                phase6 = 4;
                spawnRing(maxSpeed, depth, lifeMax, 0, phase6);
                break;
            case 146: {
                animUp = new AnimatedSprite(85, 34, 34, 28, 28);
                // First set: four particles at speed 7. The angle starts at 30 and steps by 120,
                // 60, then 120, giving 30, 150, 210 and 330.
                int ang = 30;
                for (int i = 0; i < 4; ++i) {
                    ParticleState track;
                    (track = new ParticleState(posX * 1000, posY * 1000)).dx = MathUtil.sin(ang) * 7;
                    track.dy = MathUtil.cos(ang) * 7;
                    particles.add(track);
                    if (i != 0 && i != 2) {
                        ang += 60;
                    } else {
                        ang += 120;
                    }
                }
                // Second set: four particles at speed 12, at angles 0, 90, 180 and 270.
                ang = 0;
                for (int i = 0; i < 4; ++i) {
                    ParticleState track;
                    (track = new ParticleState(posX * 1000, posY * 1000)).dx = MathUtil.sin(ang) * 12;
                    track.dy = MathUtil.cos(ang) * 12;
                    particles.add(track);
                    ang += 90;
                }
                scaleFactor = 10;
                break;
            }
            case 147:
                initSpark();
                break;
            case 148:
                animUp = new AnimatedSprite(312, 121, 77);
                scaleFactor = 20;
                idleTicks = -1;
                break;
            case 149:
                animUp = new AnimatedSprite(327, 38, 198, 1);
                scaleFactor = 4;
                speedLevel = 1;
                // Cases 149 to 153, 156, 158 and 178 read target without a null check, so a target
                // has to be present for these kinds.
                posY = target.y;
                break;
            case 150:
                animUp = new AnimatedSprite(367, 35, 14);
                scaleFactor = 1000;
                speedLevel = 2;
                posY = target.y - target.height;
                break;
            case 151:
                animUp = new AnimatedSprite(87, 35, 35, 5);
                scaleFactor = 5;
                speedLevel = 1;
                posY = target.y - target.height / 2;
                break;
            case 152:
                animUp = new AnimatedSprite(368, 56, 92);
                scaleFactor = 1000;
                frameDeltas = new int[]{-1, -1, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 1};
                // Placed 4 units below the target's y. A 14-entry offset table is also set.
                posY = target.y + 4;
                break;
            case 153: {
                animUp = new AnimatedSprite(369, 37, 59);
                animDown = new AnimatedSprite(370, 14, 16);
                animLeft = new AnimatedSprite(221, 5, 5, 4);
                scaleFactor = 250;
                // Takes control of the target: its state is set to 2 and it gets a new Controller
                // built from action 256. Case 158 does the same with action 257.
                target.state = 2;
                Action action = new Action((short) 9999, (short) 256);
                target.controller = new Controller(action, target, null);
                // Sits 3 units from the target on the side given by its direction: minus 3 for
                // direction 0, plus 3 otherwise.
                posX = target.x + 3;
                if (target.direction == 0) {
                    posX = target.x - 3;
                }
                break;
            }
            case 154:
            case 155:
                layoutRing();
                break;
            case 156:
                animUp = new AnimatedSprite(381, 64, 35);
                velY = -6;
                posY = target.y - target.height;
                spinLimit = 0;
                scaleFactor = 1000;
                break;
            case 157:
                animUp = new AnimatedSprite(382, 58, 80, 3);
                velX = MathUtil.randomInt(3);
                if (facing == 0) {
                    velX = -velX;
                }
                // Remainder binds before shift, so the lift is twice the frame counter modulo 10.
                // For example, frame 37 gives 7 shifted left by 1, which is 14.
                posY -= MainCanvas.frameCounter % 10 << 1;
                scaleFactor = 15;
                startFrame = MathUtil.randomInt(4);
                idleTicks = -1;
                break;
            case 158: {
                // The facing is copied from the target's direction before the side offsets below
                // use it.
                facing = (byte) target.direction;
                animUp = new AnimatedSprite(385, 15, 27);
                animDown = new AnimatedSprite(386, 12, 22);
                animLeft = new AnimatedSprite(221, 5, 5, 4);
                animRight = new AnimatedSprite(18, 20, 21);
                scaleFactor = 130;
                target.state = 2;
                Action action = new Action((short) 9999, (short) 257);
                // The object is lifted by 15 before spinLimit copies posY, so the stored value
                // includes the lift.
                posY -= 15;
                target.controller = new Controller(action, target, null);
                // Placed 25 from the target, with spinRate 14 back toward it. For target x 100:
                // facing 0 gives posX 75 and spinRate 89; any other facing gives 125 and 111.
                posX = target.x + 25;
                spinRate = posX - 14;
                if (facing == 0) {
                    posX = target.x - 25;
                    spinRate = posX + 14;
                }
                spinLimit = posY;
                // modeCode is 1, except minus 1 when facing is 2.
                modeCode = 1;
                if (facing == 2) {
                    modeCode = -1;
                }
                break;
            }
            case 160:
                spawnTwinShots();
                break;
            case 161:
                spawnWideSpiral();
                break;
            case 162:
                spawnMixedShots();
                break;
            case 163:
                animUp = new AnimatedSprite(392, 101, 44);
                idleTicks = -1;
                scaleFactor = 190;
                // Stores posX, and posY plus 24, together with the current tick time.
                spinRate = posX;
                spinLimit = posY + 24;
                lastMoveTime = MainCanvas.lastTickTime;
                break;
            case 164:
                spawnRadialRing();
                // idleTicks is set after spawnRadialRing returns.
                idleTicks = -1;
                break;
            case 166:
                break;
            case 168:
                spawnFallingRain();
                break;
            case 169:
                setupVariantSprite();
                break;
            case 170:
                animUp = new AnimatedSprite(414, 8);
                scaleFactor = 16;
                idleTicks = -1;
                break;
            case 171:
                animUp = new AnimatedSprite(408, 4);
                scaleFactor = 8;
                speedLevel = 2;
                break;
            case 172:
                animUp = new AnimatedSprite(402, 4);
                scaleFactor = 12;
                break;
            case 173:
                animUp = new AnimatedSprite(403, 2);
                scaleFactor = 4;
                break;
            case 174:
                animUp = new AnimatedSprite(411, 3);
                scaleFactor = 12;
                break;
            case 175:
                scaleFactor = 15;
                if (target != null) {
                    posX = target.x;
                    posY = target.y - target.height - 20;
                }
                animUp = new AnimatedSprite(25, 80, 40);
                animDown = new AnimatedSprite(329, 56, 31);
                animLeft = new AnimatedSprite(238, 30, 73);
                animRight = new AnimatedSprite(195, 2);
                break;
            case 176:
                animUp = new AnimatedSprite(71, 5);
                scaleFactor = 5;
                break;
            case 177:
                // Only variants 0 and 1 load a sprite. Other values keep the existing animUp,
                // while the speeds below still apply.
                if (variant == 0) {
                    animUp = new AnimatedSprite(SpriteImage.loadFromResource("/interface/pvp3_e.png"), 1);
                } else if (variant == 1) {
                    animUp = new AnimatedSprite(SpriteImage.loadFromResource("/interface/pvp4_e.png"), 1);
                }
                velY = -3;
                // Same parity rule as case 79: odd positive variants rise at 2, everything else at
                // 3.
                if (variant % 2 == 1) {
                    velY = -2;
                }
                scaleFactor = 18;
                turnRate = 0;
                break;
            case 178: {
                animUp = new AnimatedSprite(SpriteImage.loadFromResource("/eff/goal.png"), 4);
                scaleFactor = 30;
                animLeft = new AnimatedSprite(SpriteImage.loadFromResource("/eff/khungthanh.png"), 1);
                animDown = new AnimatedSprite(SpriteImage.loadFromResource("/eff/ball.png"), 4);
                // Starts on the target, aims 200 units toward positive x and 30 up, and fires
                // there with speed 10. The aim point is lifted by an extra random amount bounded
                // by 20.
                posX = target.x;
                posY = target.y;
                accelX = posX + 200;
                accelY = posY - 30;
                velX = 5;
                velY = -1;
                maxSpeed = 10;
                fireToward(accelX - posX, accelY - posY - MathUtil.randomInt(20), null);
                scaleFactor = 40;
                // Takes over the target: subState and state are set to 2, and it gets a new
                // Controller built from action 280.
                target.subState = 2;
                target.state = 2;
                Action action = new Action((short) 9999, (short) 280);
                target.controller = new Controller(action, target, null);
                break;
            }
            // Unlisted kind codes leave every field unchanged.
            default:
                break;
        }
    }
}
