/*
 * Sets up a visual effect according to the type code in tickCount and the sub-type in variant.
 * Each type chooses up to four FrameSequence layers, timing values such as moveCounter and weight,
 * step velocities and position tweaks. The inputs are fields the effect already holds: its
 * position, turnDirection, target, targetB and the aim point in minDistance/boundX. A type may
 * also fill the bullets list with SpriteState sprites, build per-step tables in frameCodes or
 * frameLinks, or pass burst parameters to pong. Some types spawn a companion effect through
 * WorldScreen.sendEffect, some take over the target creature, and others hand off to setupEffect
 * helpers.
 */
package game22;

/**
 * Effect object whose layers, timers and motion are chosen in applyState from the type in
 * tickCount and the sub-type in variant.
 */
public final class BoardView extends PathSteerer {
    /**
     * Sub-type of the effect. Many cases branch on it, case 11 overwrites it with 14 plus twice
     * randomBelow(2), and case 123 clamps it to at most 3.
     */
    private byte variant = 0;
    /**
     * Sprites owned by this effect. Cases 11, 95, 111 and 146 add SpriteState entries to it
     * instead of, or as well as, setting layers.
     */
    private ObjectList bullets = new ObjectList();
    /**
     * Starting frame. Case 13 picks it below layerA's frame count, and case 20 picks it below 8.
     */
    private int frameIndex = 0;
    /**
     * Creature this effect aims at or sits on. Several cases read its position, and cases 153, 158
     * and 178 also change its state and give it an EventRunner.
     */
    private Creature target;
    /**
     * Per-step value table set by several cases. Most of them set moveCounter to its length so the
     * count and the table agree; cases 26 and 121 do not.
     */
    private int[] frameCodes;
    /**
     * Per-step lists of indices, set in this method only by case 136. An empty row is a step with
     * no entries.
     */
    private int[][] frameLinks;
    /**
     * Last argument passed to pong by the burst cases 30, 85, 144 and 145: 4, or 8 in case 144.
     */
    private int burstCount = 0;
    /**
     * Copy of variant taken by the burst cases before they call pong.
     */
    private int kind;
    /**
     * Burst parameter for pong: 10, or 15 in case 144.
     */
    private int spawnX;
    /**
     * Burst parameter for pong: 20, or 15 in case 145.
     */
    private int height;

    // Sets up the frames, timing and motion of this effect according to its type.
    private void applyState() {
        // Offset from the current position to the aim point, taken before any case moves the
        // effect. Only case 23 uses it, so it stays the offset from the starting spot even if
        // setupEffect23 repositions the effect.
        int dx = minDistance - posX;
        int dy = boundX - posY;
        // tickCount selects the effect type. Most cases return right away; those that break
        // instead end the method the same way, since nothing follows the switch.
        switch (tickCount) {
            case 0:
                // weight and moveCounter together set the timing. Case 109 shows the link: there
                // moveCounter is layerA.frameCount times weight.
                weight = 2;
                moveCounter = 6;
                layerA = new FrameSequence(3, 30, 50);
                return;
            case 1:
                weight = 1;
                moveCounter = 4;
                layerA = new FrameSequence(6, 38, 38);
                return;
            case 2:
                // Type 2 sets two layers but leaves weight at whatever value it already had.
                layerA = new FrameSequence(195, 40, 27, 40, 27);
                layerB = new FrameSequence(32, 45, 45, 34, 34);
                moveCounter = 5;
                return;
            case 3:
                layerA = new FrameSequence(18, 20, 21);
                weight = 1;
                moveCounter = 4;
                return;
            case 4:
                layerA = new FrameSequence(19, 50, 54, 35, 38);
                // A positive variant swaps the sequence and spawns companion effect 47 with a
                // variant one lower. For example, variant 2 sends variant 1, and variant 1 sends
                // 0.
                if (variant > 0) {
                    layerA = new FrameSequence(107, 50, 54, 38, 41);
                    WorldScreen.sendEffect((short) 47, (byte) (variant - 1), posX, posY, turnDirection, targetB);
                }
                weight = 1;
                moveCounter = 5;
                return;
            case 5:
                layerA = new FrameSequence(21, 20, 21);
                weight = 1;
                moveCounter = 4;
                return;
            case 6:
                // scale 100 goes with multiplying the position by 100 below, so this effect keeps
                // its coordinates scaled up from here on.
                scale = 100;
                layerA = new FrameSequence(298, 24, 24, 6);
                // Variants 1 to 3 add layerB. Variants 2 and 3 also replace layerA, and variant 3
                // adds layerC on top.
                if (variant == 1 || variant == 2 || variant == 3) {
                    if (variant == 2 || variant == 3) {
                        layerA = new FrameSequence(299, 26, 26, 2);
                    }
                    layerB = new FrameSequence(27, 24, 24);
                    if (variant == 3) {
                        layerC = new FrameSequence(326, 26, 26, 3);
                    }
                }
                // spawnDelay takes the source's hurtSeg only when targetB exists; otherwise it
                // keeps its earlier value.
                if (targetB != null) {
                    spawnDelay = targetB.hurtSeg;
                }
                weight = 1;
                moveCounter = MathUtils.randomInRange(12, 20);
                // The position is scaled before randomizeVelocity runs. For example, x 37 becomes
                // 3700, and the velocity is chosen against those scaled values.
                posX *= 100;
                posY *= 100;
                randomizeVelocity();
                return;
            case 7:
                // Type 7 takes targetB as its followed creature, and targetA is then read below,
                // so targetB must be non-null for this type.
                targetA = targetB;
                layerA = new FrameSequence(12, 15, 15);
                scale = 24;
                moveCounter = 20;
                // posY is overwritten at the end of this case by the target's mid-height. Only the
                // 20-unit sideways offset carries over from these adjustments.
                posY -= 6;
                // turnDirection 0 shifts the effect left by 20; any other value shifts it right.
                if (turnDirection == 0) {
                    posX -= 20;
                } else {
                    posX += 20;
                }
                // Mid-height of the followed creature. For example, posY 200 and height 40 give
                // 180.
                posY = targetA.posY - targetA.height / 2;
                return;
            case 8:
                layerA = new FrameSequence(30, 38, 38);
                weight = 2;
                moveCounter = 6;
                return;
            case 9:
                layerA = new FrameSequence(34, 62, 64, 45, 46);
                weight = 2;
                moveCounter = 6;
                return;
            case 10:
                // The sequence id is one of three consecutive ids, picked at random.
                layerA = new FrameSequence(15 + MathUtils.randomBelow(3), 55, 55, 40, 40);
                weight = 2;
                moveCounter = 6;
                return;
            case 11: {
                // The sprite's sequence id comes from variant, which is 14 or 16 here. Variant 14
                // uses the three-argument sequence, and 16 uses the five-argument one.
                variant = (byte) (14 + (MathUtils.randomBelow(2) << 1));
                SpriteState sprite = new SpriteState();
                sprite.x = posX;
                sprite.y = posY;
                sprite.frameDelay = 6;
                if (variant == 14) {
                    sprite.drawable = new FrameSequence(variant, 55, 55);
                } else {
                    sprite.drawable = new FrameSequence(variant, 55, 55, 40, 40);
                }
                // This type draws through the bullets sprite rather than layerA. It then spawns
                // effect 93 from the same position.
                bullets.add(sprite);
                weight = 2;
                moveCounter = 6;
                WorldScreen.sendEffect((short) 93, 0, posX, posY, turnDirection, targetB);
                return;
            }
            case 12:
                layerA = new FrameSequence(36, 28, 28);
                // Variant 1 swaps in another sequence and spawns companion effect 36.
                if (variant == 1) {
                    layerA = new FrameSequence(106, 28, 28);
                    WorldScreen.sendEffect((short) 36, 0, posX, posY, turnDirection, targetB);
                }
                weight = 2;
                moveCounter = 6;
                return;
            case 13: {
                // With a live target, the aim point is refreshed to the target's mid-height.
                // Without one, the stored minDistance/boundX point is used as is.
                if (target != null) {
                    minDistance = target.posX;
                    boundX = target.posY - target.height / 2;
                }
                int aimX = minDistance - posX;
                int aimY = boundX - posY;
                // Variants 3 to 5 get all three layers. Variants 4 and 5 replace layerA, and 5
                // also replaces layerB. Of the other variants, 1 and 2 add layerB, and 2 adds
                // layerC.
                if (variant != 3 && variant != 4 && variant != 5) {
                    if (variant == 1 || variant == 2) {
                        layerB = new FrameSequence(69, 14, 48);
                        if (variant == 2) {
                            layerC = new FrameSequence(27, 24, 32);
                        }
                    }
                    layerA = new FrameSequence(44, 25, 15);
                } else {
                    layerB = new FrameSequence(69, 14, 48);
                    layerC = new FrameSequence(27, 24, 32);
                    layerA = new FrameSequence(275, 35, 25);
                    if (variant == 4 || variant == 5) {
                        layerA = new FrameSequence(318, 35, 25);
                    }
                    if (variant == 5) {
                        layerB = new FrameSequence(410, 3);
                    }
                }
                weight = 1;
                scale = 12;
                // computeScale runs after scale is set to 12 and receives the vector from the
                // effect to the aim point.
                computeScale(aimX, aimY, null);
                // The random start frame depends on layerA.frameCount, so layerA must already be
                // assigned on every branch above, which it is.
                frameIndex = MathUtils.randomBelow(layerA.frameCount);
                return;
            }
            case 14:
                layerA = new FrameSequence(42, 53, 48);
                // A positive stepY with a short count gives a brief downward drift.
                stepY = 4;
                moveCounter = 4;
                weight = 2;
                return;
            case 15:
                // No layer is set here; only the followed creature and the count change.
                targetA = targetB;
                moveCounter = 15;
                return;
            case 16:
                moveCounter = 3;
                // A negative variant selects the taller sequence.
                if (variant < 0) {
                    layerA = new FrameSequence(301, 80, 32, 3);
                } else {
                    layerA = new FrameSequence(300, 80, 25, 3);
                }
                // Same spawnDelay rule as type 6: it is copied only when targetB exists.
                if (targetB != null) {
                    spawnDelay = targetB.hurtSeg;
                }
                weight = 2;
                // stepX is -4 by default and 4 when turnDirection is 2. This type tests for 2,
                // while types 7 and 114 test for 0.
                stepX = -4;
                if (turnDirection == 2) {
                    stepX = 4;
                    return;
                }
                break;
            case 17:
                layerA = new FrameSequence(39, 53, 28);
                // moveCounter comes straight from variant. Variant 0 gives 0, and a negative
                // variant gives a negative count.
                moveCounter = variant;
                frameCount = -1;
                return;
            case 18:
                layerA = new FrameSequence(33, 62, 42, 40, 27);
                moveCounter = 10;
                weight = 2;
                stepY = -2;
                return;
            case 19:
                // Variants other than 0 and 1 leave every layer unchanged.
                if (variant == 0) {
                    layerA = new FrameSequence(14, 55, 55);
                    layerB = new FrameSequence(15, 55, 55, 40, 40);
                } else if (variant == 1) {
                    layerA = new FrameSequence(16, 55, 55, 40, 40);
                    layerB = new FrameSequence(17, 55, 55, 40, 40);
                }
                moveCounter = 8;
                weight = 2;
                return;
            case 20:
                layerA = new FrameSequence(49, 70, 70, 50, 50);
                weight = 2;
                moveCounter = 6;
                // The start frame is drawn below 8, a fixed bound not tied to layerA's frame
                // count.
                frameIndex = MathUtils.randomBelow(8);
                return;
            case 21:
                // Types 21, 22 and 24 are set up entirely by their helpers.
                setupEffect21();
                return;
            case 22:
                setupEffect22();
                return;
            case 23: {
                // scale is set before setupEffect23. computeScale then uses dx/dy from the method
                // start, not any position the helper may set.
                scale = 14;
                setupEffect23();
                computeScale(dx, dy, null);
                return;
            }
            case 24:
                setupEffect24();
                return;
            case 25:
                // Variant 4 uses a single layer. The others use the default sequence, with
                // variants 1 to 3 adding layerB and 2 or 3 adding layerC.
                if (variant == 4) {
                    layerA = new FrameSequence(281, 29, 50);
                } else {
                    layerA = new FrameSequence(68, 28, 44);
                    if (variant == 1 || variant == 2 || variant == 3) {
                        layerB = new FrameSequence(69, 14, 48);
                        if (variant == 2 || variant == 3) {
                            layerC = new FrameSequence(27, 24, 32);
                        }
                    }
                }
                // shiftY sits 5 to one side of the effect. For example, posX 100 gives 95, or 105
                // when turnDirection is 0.
                shiftY = posX - 5;
                if (turnDirection == 0) {
                    shiftY = posX + 5;
                }
                weight = 2;
                moveCounter = 6;
                // Variant 3 gets a shorter count of 4 instead of 6.
                if (variant == 3) {
                    moveCounter = 4;
                    return;
                }
                break;
            case 26: {
                // Variants 2, 3 and 4 each pick their own sequence. Any other variant, including
                // 1, uses the default five-argument one.
                if (variant == 2) {
                    layerA = new FrameSequence(278, 70, 70);
                } else if (variant == 3) {
                    layerA = new FrameSequence(279, 70, 70);
                } else if (variant == 4) {
                    layerA = new FrameSequence(420, 70, 70);
                } else {
                    layerA = new FrameSequence(70, 52, 60, 36, 41);
                }
                weight = 1;
                moveCounter = 6;
                // The default table has five entries while moveCounter is 6. Variant 1 swaps both,
                // to a three-entry table and a count of 4.
                frameCodes = new int[]{0, 1, 2, 0, 3};
                if (variant == 1) {
                    moveCounter = 4;
                    frameCodes = new int[]{0, 2, 0};
                    return;
                }
                break;
            }
            case 27: {
                // Unlike type 13, the aim point is the target's feet (posY), not its mid-height.
                if (target != null) {
                    minDistance = target.posX;
                    boundX = target.posY;
                }
                int aimX = minDistance - posX;
                int aimY = boundX - posY;
                layerA = new FrameSequence(72, 32, 60);
                layerB = new FrameSequence(27, 24, 32);
                weight = 2;
                scale = 12;
                computeScale(aimX, aimY, null);
                return;
            }
            case 28:
                weight = 1;
                layerA = new FrameSequence(9, 63, 21);
                moveCounter = 24;
                stepY = -3;
                // The effect snaps to targetA's mid-height when present. Companion effect 50 is
                // sent afterwards, so it starts from the adjusted position.
                if (targetA != null) {
                    posX = targetA.posX;
                    posY = targetA.posY - targetA.height / 2;
                }
                WorldScreen.sendEffect((short) 50, 0, posX, posY, turnDirection, targetB);
                return;
            case 29:
                // Saves the spawn point as an anchor in shiftY/routeIndex before any motion.
                shiftY = posX;
                routeIndex = posY;
                moveCounter = 20;
                layerA = new FrameSequence(74, 60, 74);
                layerB = new FrameSequence(75, 82, 25);
                layerC = new FrameSequence(18, 20, 21);
                return;
            case 30:
                // Burst setup. The anchor is stored multiplied by 1000, so posX 50 becomes shiftY
                // 50000. The parameters are kept in fields and then passed to pong, so they remain
                // readable afterwards. The fourth argument is 0 here and 10 in type 85.
                kind = variant;
                shiftY = posX * 1000;
                routeIndex = posY * 1000;
                moveCounter = MathUtils.randomInRange(4, 6);
                scale = 5;
                spawnX = 10;
                height = 20;
                burstCount = 4;
                pong(scale, spawnX, height, 0, burstCount);
                return;
            case 31:
                setupEffect31();
                return;
            case 32:
                setupEffect32();
                return;
            case 33:
                // Types 33 and 44 only take targetB as the followed creature and set a count.
                moveCounter = 8;
                targetA = targetB;
                return;
            case 34:
                layerA = new FrameSequence(104, 30, 30);
                weight = 2;
                moveCounter = 6;
                return;
            case 35:
                layerA = new FrameSequence(89, 28, 44);
                weight = 2;
                moveCounter = 6;
                return;
            case 36:
                // Variant 1 uses another sequence. The effect rises at 3 per step with a random
                // sideways step from randomSigned(2).
                if (variant == 1) {
                    layerA = new FrameSequence(283, 22, 28);
                } else {
                    layerA = new FrameSequence(78, 22, 28);
                }
                stepX = MathUtils.randomSigned(2);
                stepY = -3;
                moveCounter = MathUtils.randomInRange(7, 12);
                return;
            case 37:
                // Type 37 anchors like type 29. Variant 1 adds a larger layerB and a layerC; other
                // variants get a single-frame-size layerB.
                shiftY = posX;
                routeIndex = posY;
                moveCounter = 20;
                layerA = new FrameSequence(69, 14, 48);
                if (variant == 1) {
                    layerB = new FrameSequence(103, 35, 19, 35, 19);
                    layerC = new FrameSequence(18, 20, 21);
                    return;
                }
                layerB = new FrameSequence(102, 35, 19);
                return;
            case 38:
                moveCounter = 5;
                // Variant 3 and the default case use the same sequence.
                if (variant == 1) {
                    layerA = new FrameSequence(104, 30, 30);
                    return;
                }
                if (variant == 2) {
                    layerA = new FrameSequence(243, 36, 36);
                    return;
                }
                if (variant == 3) {
                    layerA = new FrameSequence(82, 30, 30);
                    return;
                }
                layerA = new FrameSequence(82, 30, 30);
                return;
            case 39:
                moveCounter = 8;
                // Places the effect 20 above the target's head. For example, target posY 200 and
                // height 40 give posY 140. Without a target, the position is unchanged.
                if (target != null) {
                    posX = target.posX;
                    posY = target.posY - target.height - 20;
                }
                if (variant == 3) {
                    layerA = new FrameSequence(25, 80, 40);
                    return;
                }
                if (variant == 2) {
                    layerA = new FrameSequence(328, 38, 27);
                    return;
                }
                layerA = new FrameSequence(95, 32, 27);
                return;
            case 40:
                // Same placement rule as type 39. Variant 2 swaps both of the first two layers,
                // and layerC is the same for every variant.
                moveCounter = 6;
                if (target != null) {
                    posX = target.posX;
                    posY = target.posY - target.height - 20;
                }
                if (variant == 2) {
                    layerA = new FrameSequence(328, 38, 27);
                    layerB = new FrameSequence(329, 56, 31);
                } else {
                    layerA = new FrameSequence(95, 32, 27);
                    layerB = new FrameSequence(97, 56, 31);
                }
                layerC = new FrameSequence(96, 28, 79, 1);
                return;
            case 41:
                moveCounter = 4;
                layerA = new FrameSequence(93, 64, 48, 41, 31);
                return;
            case 42:
                moveCounter = 4;
                layerA = new FrameSequence(98, 78, 70, 56, 50);
                return;
            case 44:
                moveCounter = 9;
                targetA = targetB;
                return;
            case 45:
                frameCount = -1;
                layerA = new FrameSequence(168, 112, 69, 89, 55);
                moveCounter = 8;
                weight = 2;
                return;
            case 46:
            // Types 46 and 159 share one helper.
            case 159:
                setupEffect46();
                return;
            case 47:
                setupEffect47();
                return;
            case 48:
                setupEffect48();
                return;
            case 49:
                setupEffect49();
                return;
            case 50:
                setupEffect50();
                return;
            case 51:
                // Same placement as type 7, with a 16 count and two layers. targetB must be
                // non-null because targetA.posY is read.
                targetA = targetB;
                moveCounter = 16;
                if (turnDirection == 0) {
                    posX -= 20;
                } else {
                    posX += 20;
                }
                posY = targetA.posY - targetA.height / 2;
                layerB = new FrameSequence(23, 24, 24);
                layerA = new FrameSequence(27, 24, 24);
                return;
            case 52:
                layerA = new FrameSequence(118, 62, 64, 47, 48);
                moveCounter = 8;
                weight = 2;
                // Types 52 and 58 differ only in layerA, and both spawn companion effect 63 from
                // the current position.
                WorldScreen.sendEffect((short) 63, 0, posX, posY, turnDirection, targetB);
                return;
            case 53:
                layerA = new FrameSequence(121, 32, 32);
                moveCounter = 12;
                weight = 2;
                return;
            case 54:
                setupEffect54();
                return;
            case 55:
                layerA = new FrameSequence(100, 15, 20);
                moveCounter = 10;
                weight = 2;
                // Snaps onto the target's feet only when a target exists.
                if (target != null) {
                    posX = target.posX;
                    posY = target.posY;
                    return;
                }
                break;
            case 56:
                layerA = new FrameSequence(8, 40, 47, 40, 47);
                moveCounter = 4;
                // Flags the target as hurt unless its state is 4. Without a target nothing is
                // flagged.
                if (target != null && target.state != 4) {
                    target.hurt = true;
                    return;
                }
                break;
            case 57:
                layerA = new FrameSequence(107, 50, 54, 38, 41);
                moveCounter = 10;
                weight = 2;
                return;
            case 58:
                layerA = new FrameSequence(138, 62, 64, 47, 48);
                moveCounter = 8;
                weight = 2;
                WorldScreen.sendEffect((short) 63, 0, posX, posY, turnDirection, targetB);
                return;
            case 59:
                setupEffect59();
                return;
            case 60:
                setupEffect60();
                return;
            case 61:
                weight = 1;
                moveCounter = 4;
                layerA = new FrameSequence(143, 38, 38);
                return;
            case 62:
                frameCount = -1;
                // The sequence depends on the global GameConfig.mode.
                if (GameConfig.mode == 2) {
                    layerA = new FrameSequence(154, 20, 15);
                } else {
                    layerA = new FrameSequence(151, 20, 15);
                }
                // The count grows with the horizontal distance and is forced odd. A distance of 95
                // gives 9 + 20 = 29, which stays. A distance of 100 gives 30, which becomes 31.
                moveCounter = MathUtils.abs(minDistance - posX) / 10 + 20;
                if (moveCounter % 2 == 0) {
                    moveCounter++;
                }
                // The step of 10 points toward minDistance: negative when the aim point is to the
                // left.
                stepX = 10;
                if (minDistance < posX) {
                    stepX = -10;
                    return;
                }
                break;
            case 63:
                frameCount = -1;
                // Variants up to 2 get a random row from randomBelow(3). Higher variants use the
                // variant itself as the row.
                if (variant <= 2) {
                    frameRow = MathUtils.randomBelow(3);
                } else {
                    frameRow = variant;
                }
                layerA = new FrameSequence(245, 25, 21, 3);
                moveCounter = MathUtils.randomInRange(30, 50);
                return;
            case 64:
                // Variant 1 and 2 borrow the large sequences used by type 26. Others use the
                // default sequence.
                if (variant == 1) {
                    layerA = new FrameSequence(279, 70, 70);
                } else if (variant == 2) {
                    layerA = new FrameSequence(420, 70, 70);
                } else {
                    layerA = new FrameSequence(169, 52, 60, 40, 46);
                }
                weight = 1;
                moveCounter = 4;
                return;
            case 65:
                layerA = new FrameSequence(171, 153, 84, 100, 54);
                weight = 2;
                moveCounter = 8;
                frameCount = -1;
                return;
            case 66:
                frameCount = -1;
                layerA = new FrameSequence(226, 13, 11, 3);
                moveCounter = MathUtils.randomInRange(15, 20);
                return;
            case 68:
                layerA = new FrameSequence(177, 48, 56, 40, 47);
                moveCounter = 8;
                weight = 2;
                // Companion effect 59 starts 10 above this effect.
                WorldScreen.sendEffect((short) 59, 0, posX, posY - 10, turnDirection, targetB);
                return;
            case 69:
                // Records the current MainCanvas time in lastUpdate, then switches to state 2 and
                // sets duration to 3000. duration is assigned after setState.
                lastUpdate = MainCanvas.lastTimeMillis;
                setState(2);
                duration = 3000;
                return;
            case 70:
                // Type 70 only sets a count of 40 and switches to state 5.
                moveCounter = 40;
                setState(5);
                return;
            case 71:
                layerA = new FrameSequence(190, 30, 30);
                moveCounter = 6;
                weight = 2;
                return;
            case 72:
                moveCounter = 3;
                layerA = new FrameSequence(191, 60, 17);
                weight = 2;
                // Same facing rule as type 16: step -3, or 3 when turnDirection is 2.
                stepX = -3;
                if (turnDirection == 2) {
                    stepX = 3;
                    return;
                }
                break;
            case 73:
                // The count covers the horizontal distance at 2 per step, plus one. A distance of
                // 41 gives 41 / 2 + 1 = 21. Type 74 does the same and also sets frameCount.
                scale = 2;
                moveCounter = MathUtils.abs(minDistance - posX) / scale + 1;
                return;
            case 74:
                scale = 2;
                moveCounter = MathUtils.abs(minDistance - posX) / scale + 1;
                frameCount = -1;
                return;
            case 75: {
                // Types 75 and 78 share layers and differ only in scale (5 or 8), which is set
                // before computeScale reads it.
                scale = 5;
                layerA = new FrameSequence(192, 25, 25);
                layerB = new FrameSequence(51, 9, 9);
                layerC = new FrameSequence(52, 5, 5);
                computeScale(minDistance - posX, boundX - posY, null);
                return;
            }
            case 76:
                setupEffect76();
                return;
            case 77:
                weight = 2;
                layerA = new FrameSequence(85, 34, 34, 28, 28);
                moveCounter = 12;
                return;
            case 78: {
                scale = 8;
                layerA = new FrameSequence(192, 25, 25);
                layerB = new FrameSequence(51, 9, 9);
                layerC = new FrameSequence(52, 5, 5);
                computeScale(minDistance - posX, boundX - posY, null);
                return;
            }
            case 79:
                // The level-up image is loaded once into the shared Assets.levelUpSequence and
                // reused by later effects of this type.
                if (Assets.levelUpSequence == null) {
                    Assets.levelUpSequence = new FrameSequence(ResourceLoader.loadImage("/interface/levelup.png"), 115, 35);
                }
                layerA = Assets.levelUpSequence;
                stepY = -3;
                // Odd variants rise more slowly (-2 instead of -3), and the variant also selects
                // the frame row.
                if (variant % 2 == 1) {
                    stepY = -2;
                }
                moveCounter = 18;
                frameRow = variant;
                return;
            case 80:
                layerA = new FrameSequence(11, 40, 50);
                moveCounter = 4;
                weight = 2;
                return;
            case 81:
                layerA = new FrameSequence(106, 28, 28);
                moveCounter = 6;
                weight = 2;
                return;
            case 82:
                layerA = new FrameSequence(198, 40, 40);
                layerB = new FrameSequence(85, 34, 34, 28, 28);
                moveCounter = 6;
                weight = 2;
                return;
            case 83:
                setupEffect83();
                return;
            case 84:
                setupEffect84();
                return;
            case 85:
                // Burst like type 30, but with a fourth pong argument of 10 and two layers set
                // after pong.
                kind = variant;
                shiftY = posX * 1000;
                routeIndex = posY * 1000;
                moveCounter = MathUtils.randomInRange(4, 6);
                scale = 5;
                spawnX = 10;
                height = 20;
                burstCount = 4;
                pong(scale, spawnX, height, 10, burstCount);
                layerA = new FrameSequence(51, 9, 9);
                layerB = new FrameSequence(52, 5, 5);
                return;
            case 86:
                weight = 2;
                moveCounter = 6;
                layerA = new FrameSequence(84, 64, 40);
                return;
            case 87:
                scale = 100;
                layerA = new FrameSequence(80, 30, 15);
                weight = 2;
                moveCounter = MathUtils.randomInRange(6, 12);
                // Same scaled-coordinate setup as type 6, with a shorter random count from
                // randomInRange(6, 12).
                posX *= 100;
                posY *= 100;
                randomizeVelocity();
                return;
            case 88: {
                layerA = new FrameSequence(46, 70, 100, 49, 70);
                // The table has 21 entries, so moveCounter is 21. Companion effect 17 gets a
                // random variant from randomInRange(20, 30).
                frameCodes = new int[]{0, 0, 0, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2, 3, 3, 3, 4, 4, 4, 4, 4};
                moveCounter = frameCodes.length;
                WorldScreen.sendEffect((short) 17, MathUtils.randomInRange(20, 30), posX, posY, turnDirection, targetB);
                return;
            }
            case 89:
                layerA = new FrameSequence(34, 62, 64, 45, 46);
                moveCounter = 6;
                weight = 2;
                return;
            case 90:
                // Variant 1 uses the type 2 sequence. Other variants use a smaller one.
                if (variant == 1) {
                    layerA = new FrameSequence(195, 40, 27, 40, 27);
                } else {
                    layerA = new FrameSequence(26, 40, 20);
                }
                weight = 2;
                moveCounter = 4;
                return;
            case 91: {
                moveCounter = 4;
                // Types 91 and 92 each use a four-entry table matched by a count of 4.
                frameCodes = new int[]{4, 3, 2, 0};
                layerA = new FrameSequence(121, 32, 32);
                return;
            }
            case 92:
                moveCounter = 4;
                frameCodes = new int[]{4, 4, 5, 5};
                layerA = new FrameSequence(85, 34, 34, 28, 28);
                return;
            case 93:
                setupEffect93();
                return;
            case 95: {
                // Spawns randomInRange(5, 8) sprites, each offset by randomSigned(20) sideways and
                // randomBelow(10) vertically. Each sprite's frameIndex copies its own vertical
                // offset, and each rises at a random 2 to 4 per step.
                int count = MathUtils.randomInRange(5, 8);
                for (int n = 0; n < count; n++) {
                    SpriteState sprite = new SpriteState(MathUtils.randomSigned(20), MathUtils.randomBelow(10));
                    sprite.frameIndex = sprite.y;
                    sprite.velocityY = -MathUtils.randomInRange(2, 4);
                    bullets.add(sprite);
                }
                return;
            }
            case 96:
                setupEffect96();
                return;
            case 97:
                setupEffect97();
                return;
            case 98:
                // Types 98 and 99 both use a six-argument sequence and a shared third sequence.
                layerA = new FrameSequence(92, 64, 126, 45, 89, 1);
                layerB = new FrameSequence(99, 32, 32);
                moveCounter = 16;
                return;
            case 99:
                layerA = new FrameSequence(201, 64, 50, 45, 35);
                layerB = new FrameSequence(202, 40, 92, 30, 69, 1);
                layerC = new FrameSequence(99, 32, 32);
                moveCounter = 12;
                return;
            case 100:
                layerA = new FrameSequence(144, 37, 55);
                // Types 100 and 118 are set up identically.
                weight = 3;
                moveCounter = 6;
                return;
            case 101:
                setupEffect101();
                return;
            case 102:
                setupEffect102();
                return;
            case 103:
                setupEffect103();
                return;
            case 104:
                setupEffect104();
                return;
            case 105:
                setupEffect105();
                return;
            case 106:
                moveCounter = 10;
                layerA = new FrameSequence(101, 40, 47);
                return;
            case 107:
                // Types 107, 110 and 115 reuse the type 59 helper.
                setupEffect59();
                return;
            case 108:
                // On low graphics the effect is marked finished, but the helper still runs, so its
                // fields are set regardless.
                if (MainCanvas.isLowGraphics()) {
                    finished = true;
                }
                setupEffect108();
                return;
            case 109:
                if (MainCanvas.isLowGraphics()) {
                    finished = true;
                }
                layerA = new FrameSequence(223, 19, 15);
                weight = 2;
                // The count spans every frame at weight ticks each. For example, 4 frames at
                // weight 2 give 8.
                moveCounter = layerA.frameCount * weight;
                // Lifted by the full layer height, and shifted left by the layer width when
                // turnDirection is 2.
                posY -= layerA.height;
                if (turnDirection == 2) {
                    posX -= layerA.width;
                    return;
                }
                break;
            case 110:
            case 115:
                if (MainCanvas.isLowGraphics()) {
                    finished = true;
                }
                setupEffect59();
                return;
            case 111:
                moveCounter = 60;
                layerA = new FrameSequence(238, 30, 73);
                layerB = new FrameSequence(67, 3, 25, 1);
                layerC = new FrameSequence(239, 38, 22, 38, 22);
                // Three sprites shoot upward at 12 to 20 per step. Each starts on a random frame
                // of layerB, so layerB must be set first, as it is.
                for (int n = 0; n < 3; n++) {
                    SpriteState sprite = new SpriteState(MathUtils.randomSigned(20), -5 + MathUtils.randomBelow(10));
                    sprite.velocityY = -MathUtils.randomInRange(12, 20);
                    sprite.startFrame = MathUtils.randomBelow(layerB.frameCount);
                    bullets.add(sprite);
                }
                return;
            case 112:
                frameCount = -1;
                layerA = new FrameSequence(246, 49, 21, 35, 15, 4);
                moveCounter = 40;
                return;
            case 113:
                // scale is 12, or 14 for variant 2. The rotation is random below 90.
                layerA = new FrameSequence(252, 62, 64, 40, 41);
                layerB = new FrameSequence(174, 40, 40, 4);
                scale = 12;
                if (variant == 2) {
                    scale = 14;
                }
                moveCounter = 10;
                rotation = MathUtils.randomBelow(90);
                return;
            case 114:
                // Here turnDirection 0 gives the negative step, unlike types 16 and 72, which test
                // for 2.
                stepX = 3;
                if (turnDirection == 0) {
                    stepX = -3;
                }
                layerA = new FrameSequence(259, 30, 14);
                moveCounter = 4;
                weight = 2;
                return;
            case 116:
                // Only variant 1 sets frameCount to -1.
                if (variant == 1) {
                    frameCount = -1;
                }
                layerA = new FrameSequence(268, 24, 32);
                moveCounter = 20;
                return;
            case 117:
                frameCount = -1;
                layerA = new FrameSequence(269, 24, 10);
                // One chance in three of using row 1 instead of the current row.
                if (MathUtils.randomBelow(3) == 0) {
                    frameRow = 1;
                }
                moveCounter = MathUtils.randomInRange(16, 30);
                return;
            case 118:
                layerA = new FrameSequence(144, 37, 55);
                weight = 3;
                moveCounter = 6;
                return;
            case 119:
                setupEffect119();
                return;
            case 120:
                setupEffect120();
                return;
            case 121:
                // No layer is set for this type. The five-entry table is paired with a count of
                // 16, not with its length.
                frameCodes = new int[]{-1448732, -659216, -198408, -1, -1};
                moveCounter = 16;
                return;
            case 122:
                moveCounter = 10;
                weight = 2;
                layerA = new FrameSequence(289, 60, 60, 3);
                return;
            case 123:
                moveCounter = 8;
                weight = 2;
                layerA = new FrameSequence(290, 60, 60, 4);
                // variant is clamped to at most 3 and never raised. The clamp is the only
                // difference between the two exits.
                if (variant > 3) {
                    variant = 3;
                    return;
                }
                break;
            case 124: {
                // The 28-entry table steps through frames, holds entry 5 for twenty-one steps,
                // then steps back. moveCounter follows its length.
                layerA = new FrameSequence(246, 49, 21, 4);
                frameCodes = new int[]{3, 1, 0, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 0, 1, 2, 3};
                moveCounter = frameCodes.length;
                frameCount = -1;
                return;
            }
            case 125: {
                // The 18-entry table ramps from 0 to 4, holds 4 for ten steps, then ramps back.
                // The count matches the length.
                frameCodes = new int[]{0, 1, 2, 3, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 3, 2, 1, 0};
                moveCounter = frameCodes.length;
                layerA = new FrameSequence(294, 57, 57, 3);
                return;
            }
            case 126:
                setupEffect126();
                return;
            case 127:
                setupEffect127();
                return;
            case 128:
                setupEffect128();
                return;
            case 129:
                // Type 129, like type 166, changes nothing.
                return;
            case 130:
                setupEffect130();
                return;
            case 131:
                layerA = new FrameSequence(306, 38, 22, 3);
                return;
            case 132:
                layerA = new FrameSequence(309, 78, 70, 4);
                // Variant 0 is a short move of 4 steps at 6 per step. Other variants run 16 steps
                // at 16 per step. turnDirection 2 makes the step positive in both cases.
                if (variant == 0) {
                    moveCounter = 4;
                    weight = 1;
                    stepX = -6;
                    if (turnDirection == 2) {
                        stepX = 6;
                        return;
                    }
                    break;
                }
                moveCounter = 16;
                weight = 1;
                stepX = -16;
                if (turnDirection == 2) {
                    stepX = 16;
                    return;
                }
                break;
            case 133:
                // Variant 1 uses the smaller sequence. Others use the large one shared with type
                // 148.
                if (variant == 1) {
                    layerA = new FrameSequence(314, 96, 39);
                } else {
                    layerA = new FrameSequence(312, 121, 77);
                }
                moveCounter = 30;
                frameCount = -1;
                return;
            case 134:
                layerA = new FrameSequence(314, 96, 39);
                layerB = new FrameSequence(315, 77, 54, 3);
                moveCounter = 30;
                frameCount = -1;
                return;
            case 135:
                layerA = new FrameSequence(320, 62, 44);
                moveCounter = 4;
                weight = 2;
                // A fast sideways move: -20 per step, or 20 when turnDirection is 2.
                stepX = -20;
                if (turnDirection == 2) {
                    stepX = 20;
                    return;
                }
                break;
            case 136: {
                layerA = new FrameSequence(321, 52, 70, 3);
                weight = 1;
                // The 20 rows map one-to-one onto steps, so moveCounter is 20. The later rows list
                // three indices each, and the earlier ones at most one.
                frameLinks = new int[][]{
                        {0},
                        {3},
                        {},
                        {},
                        {},
                        {1},
                        {4},
                        {},
                        {},
                        {},
                        {2},
                        {5},
                        {},
                        {3, 2, 1},
                        {0, 2, 4},
                        {3, 5, 4},
                        {},
                        {3, 2, 1},
                        {0, 2, 4},
                        {3, 5, 4}
                };
                moveCounter = frameLinks.length;
                return;
            }
            case 137:
                setupEffect137();
                return;
            case 138:
                moveCounter = 5;
                layerA = new FrameSequence(243, 36, 36, 4);
                return;
            case 139:
                // Variant 1 picks both the other sequence and a 10-entry table. Others use a
                // 9-entry table. The count follows whichever table was chosen.
                if (variant == 1) {
                    layerA = new FrameSequence(407, 52, 199, 1);
                } else {
                    layerA = new FrameSequence(327, 38, 198, 1);
                }
                if (variant == 1) {
                    frameCodes = new int[]{0, 0, -1, 1, -1, 0, 0, -1, 1, 1};
                } else {
                    frameCodes = new int[]{0, 0, -1, 1, -1, 2, 2, -1, 3};
                }
                moveCounter = frameCodes.length;
                return;
            case 140:
            case 167:
                setupEffect140();
                return;
            case 141:
                // variant is stored in spawnPoint and passed on into the sequence.
                spawnPoint = variant;
                layerA = new FrameSequence(335, 80, 80, (byte) 2, spawnPoint);
                moveCounter = 8;
                weight = 2;
                return;
            case 142:
                layerA = new FrameSequence(46, 70, 100, 49, 70);
                // Variant 1 uses a 15-entry table and others an 11-entry one. Both spawn companion
                // effect 17 like type 88.
                if (variant == 1) {
                    frameCodes = new int[]{0, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 4, 4};
                } else {
                    frameCodes = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 4, 4};
                }
                moveCounter = frameCodes.length;
                WorldScreen.sendEffect((short) 17, MathUtils.randomInRange(20, 30), posX, posY, turnDirection, targetB);
                return;
            case 143:
                // Variants 0 to 11 select sequences 338 to 349 in order. Any other variant ends
                // the effect at once through finished.
                if (variant >= 0 && variant <= 11) {
                    layerA = new FrameSequence(338 + variant, 1);
                    moveCounter = 30;
                    stepY = -9 + MathUtils.randomSigned(3);
                    return;
                }
                finished = true;
                return;
            case 144:
                kind = variant;
                // Burst like type 30, but with scale 7, spawnX 15 and burstCount 8.
                frameCount = -1;
                shiftY = posX * 1000;
                routeIndex = posY * 1000;
                moveCounter = MathUtils.randomInRange(4, 6);
                scale = 7;
                spawnX = 15;
                height = 20;
                burstCount = 8;
                pong(scale, spawnX, height, 0, burstCount);
                return;
            case 145:
                // Burst like type 30, but with height 15.
                kind = variant;
                frameCount = -1;
                shiftY = posX * 1000;
                routeIndex = posY * 1000;
                moveCounter = MathUtils.randomInRange(4, 6);
                scale = 5;
                spawnX = 10;
                height = 15;
                burstCount = 4;
                pong(scale, spawnX, height, 0, burstCount);
                return;
            case 146: {
                layerA = new FrameSequence(85, 34, 34, 28, 28);
                // The first ring's angle steps alternately by 120 and 60 from 30, giving sprites
                // at 30, 150, 210 and 330 with speed factor 7. Positions are stored multiplied by
                // 1000.
                int angle = 30;
                for (int n = 0; n < 4; n++) {
                    SpriteState sprite = new SpriteState(posX * 1000, posY * 1000);
                    sprite.velocityX = MathUtils.cos(angle) * 7;
                    sprite.velocityY = MathUtils.sin(angle) * 7;
                    bullets.add(sprite);
                    if (n != 0 && n != 2) {
                        angle += 60;
                    } else {
                        angle += 120;
                    }
                }
                // The second ring covers 0, 90, 180 and 270 with the faster factor 12.
                int crossAngle = 0;
                for (int n = 0; n < 4; n++) {
                    SpriteState sprite = new SpriteState(posX * 1000, posY * 1000);
                    sprite.velocityX = MathUtils.cos(crossAngle) * 12;
                    sprite.velocityY = MathUtils.sin(crossAngle) * 12;
                    bullets.add(sprite);
                    crossAngle += 90;
                }
                moveCounter = 10;
                return;
            }
            case 147:
                setupEffect147();
                return;
            case 148:
                layerA = new FrameSequence(312, 121, 77);
                moveCounter = 20;
                frameCount = -1;
                return;
            case 149:
                // Types 149 to 153, 156, 158 and 178 read target without checking it, so target
                // must be set before these types are used.
                layerA = new FrameSequence(327, 38, 198, 1);
                moveCounter = 4;
                weight = 1;
                posY = target.posY;
                return;
            case 150:
                layerA = new FrameSequence(367, 35, 14);
                // A count of 1000 keeps this type alive for many steps; types 152 and 156 use the
                // same value.
                moveCounter = 1000;
                weight = 2;
                posY = target.posY - target.height;
                return;
            case 151:
                layerA = new FrameSequence(87, 35, 35, 5);
                moveCounter = 5;
                weight = 1;
                posY = target.posY - target.height / 2;
                return;
            case 152: {
                layerA = new FrameSequence(368, 56, 92);
                moveCounter = 1000;
                // The table has 14 entries but the count is 1000, so here the table and the count
                // are independent.
                frameCodes = new int[]{-1, -1, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 1};
                posY = target.posY + 4;
                return;
            }
            case 153: {
                layerA = new FrameSequence(369, 37, 59);
                layerB = new FrameSequence(370, 14, 16);
                layerC = new FrameSequence(221, 5, 5, 4);
                moveCounter = 250;
                // Takes over the target creature. Its state becomes 2, and it receives an
                // EventRunner for event 9999 with code 256.
                target.state = 2;
                GameEvent event = new GameEvent((short) 9999, (short) 256);
                target.eventRunner = new EventRunner(event, target, null);
                // Sits 3 to the right of the target, or 3 to the left when target.facing is 0.
                posX = target.posX + 3;
                if (target.facing == 0) {
                    posX = target.posX - 3;
                    return;
                }
                break;
            }
            case 154:
            case 155:
                // Types 154 and 155 share one helper.
                setupEffect154();
                return;
            case 156:
                layerA = new FrameSequence(381, 64, 35);
                // Starts at the target's head and rises 6 per step. routeIndex is reset to 0.
                stepY = -6;
                posY = target.posY - target.height;
                routeIndex = 0;
                moveCounter = 1000;
                return;
            case 157:
                layerA = new FrameSequence(382, 58, 80, 3);
                // The sideways step is randomBelow(3), mirrored when turnDirection is 0.
                stepX = MathUtils.randomBelow(3);
                if (turnDirection == 0) {
                    stepX = -stepX;
                }
                // % binds tighter than <<, so the lift is twice (frameCounter % 10). For example,
                // frameCounter 27 gives 14.
                posY -= MainCanvas.frameCounter % 10 << 1;
                moveCounter = 15;
                startFrame = MathUtils.randomBelow(4);
                frameCount = -1;
                return;
            case 158: {
                // The effect faces the same way as the target, and this is copied before the
                // mirroring below.
                turnDirection = (byte) target.facing;
                layerA = new FrameSequence(385, 15, 27);
                layerB = new FrameSequence(386, 12, 22);
                layerC = new FrameSequence(221, 5, 5, 4);
                layerD = new FrameSequence(18, 20, 21);
                moveCounter = 130;
                // Takes over the target with event code 257, like type 153.
                target.state = 2;
                GameEvent event = new GameEvent((short) 9999, (short) 257);
                // posY is raised by 15 before routeIndex copies it, so the anchor includes the
                // raise.
                posY -= 15;
                target.eventRunner = new EventRunner(event, target, null);
                // Sits 25 beside the target, with shiftY 14 back toward it. For example, target
                // posX 100 facing 0 gives posX 75 and shiftY 89.
                posX = target.posX + 25;
                shiftY = posX - 14;
                if (turnDirection == 0) {
                    posX = target.posX - 25;
                    shiftY = posX + 14;
                }
                routeIndex = posY;
                // swingDirection is 1, or -1 when turnDirection is 2.
                swingDirection = 1;
                if (turnDirection == 2) {
                    swingDirection = -1;
                    return;
                }
                break;
            }
            case 160:
                setupEffect160();
                return;
            case 161:
                setupEffect161();
                return;
            case 162:
                setupEffect162();
                return;
            case 163:
                // Anchor placed 24 below the spawn point, with the current MainCanvas time
                // recorded in lastUpdate.
                layerA = new FrameSequence(392, 101, 44);
                frameCount = -1;
                moveCounter = 190;
                shiftY = posX;
                routeIndex = posY + 24;
                lastUpdate = MainCanvas.lastTimeMillis;
                break;
            case 164:
                setupEffect164();
                // frameCount is set after the helper, so it overrides any value the helper
                // assigns.
                frameCount = -1;
                return;
            case 166:
                return;
            case 168:
                setupEffect168();
                return;
            case 169:
                setupEffect169();
                return;
            case 170:
                // Types 170 to 174 use two-argument sequences and differ only in sequence, count
                // and weight.
                layerA = new FrameSequence(414, 8);
                moveCounter = 16;
                frameCount = -1;
                return;
            case 171:
                layerA = new FrameSequence(408, 4);
                moveCounter = 8;
                weight = 2;
                return;
            case 172:
                layerA = new FrameSequence(402, 4);
                moveCounter = 12;
                return;
            case 173:
                layerA = new FrameSequence(403, 2);
                moveCounter = 4;
                return;
            case 174:
                layerA = new FrameSequence(411, 3);
                moveCounter = 12;
                return;
            case 175:
                moveCounter = 15;
                // Same placement rule as type 39, with four layers and a 15 count.
                if (target != null) {
                    posX = target.posX;
                    posY = target.posY - target.height - 20;
                }
                layerA = new FrameSequence(25, 80, 40);
                layerB = new FrameSequence(329, 56, 31);
                layerC = new FrameSequence(238, 30, 73);
                layerD = new FrameSequence(195, 2);
                return;
            case 176:
                layerA = new FrameSequence(71, 5);
                moveCounter = 5;
                return;
            case 177:
                // Unlike type 79, the image is loaded on every call. Variants other than 0 and 1
                // keep the current layerA.
                if (variant == 0) {
                    layerA = new FrameSequence(ResourceLoader.loadImage("/interface/pvp3_e.png"), 1);
                } else if (variant == 1) {
                    layerA = new FrameSequence(ResourceLoader.loadImage("/interface/pvp4_e.png"), 1);
                }
                stepY = -3;
                if (variant % 2 == 1) {
                    stepY = -2;
                }
                moveCounter = 18;
                frameRow = 0;
                return;
            case 178: {
                // Three images are loaded, and the effect starts at the target's position.
                layerA = new FrameSequence(ResourceLoader.loadImage("/eff/goal.png"), 4);
                moveCounter = 30;
                layerC = new FrameSequence(ResourceLoader.loadImage("/eff/khungthanh.png"), 1);
                layerB = new FrameSequence(ResourceLoader.loadImage("/eff/ball.png"), 4);
                posX = target.posX;
                posY = target.posY;
                // The aim point is 200 to the right and 30 up. computeScale gets the y offset
                // raised by a further randomBelow(20). The final count is 40, not 30.
                minDistance = posX + 200;
                boundX = posY - 30;
                stepX = 5;
                stepY = -1;
                scale = 10;
                computeScale(minDistance - posX, boundX - posY - MathUtils.randomBelow(20), null);
                moveCounter = 40;
                // Takes over the target with pose 2, state 2 and event code 280.
                target.pose = 2;
                target.state = 2;
                GameEvent event = new GameEvent((short) 9999, (short) 280);
                target.eventRunner = new EventRunner(event, target, null);
                return;
            }
            // Any type without a case leaves every field unchanged.
            default:
                break;
        }
    }
}
