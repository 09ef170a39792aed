/*
 * Sets up a freshly created visual effect according to its numeric state. The one private method,
 * applyState, switches on the inherited state and fills in the sprites, drawing layer, lifetime
 * (maxSteps), velocity, position and per-type tables. Many cases read or write inherited fields
 * such as posX, posY, threshold, offsetY, direction and the target links. Others hand all setup to
 * a helper method or queue further effects through GameWorld.addEffect. Spawned sub-particles go
 * into the particles list as Mover objects, and step tables go into frameOffsets or branchTable,
 * where they stay for the object's later steps. State, variant, position, direction and any target
 * must be set before applyState runs, because the cases read them.
 */
package unnamed;

/**
 * Extends Chaser, whose inherited fields (positions, end point, sprites, lifetime, layer,
 * velocity, target links) are what applyState fills in. The fields declared here hold only the
 * extra per-effect data.
 */
public final class ActorBehavior extends Chaser {

    /**
     * Selects a sub-type within a state and starts at 0. applyState reads it to choose sprites and
     * counts. Case 11 overwrites it with the value it then passes to Animation, and case 123 caps
     * it at 3.
     */
    private byte variant = 0;
    /**
     * Cases 11, 95, 111 and 146 add Mover particles here directly.
     */
    private ObjectList particles = new ObjectList();
    /**
     * Random start offset into the animation. Case 13 draws it from randomBelow over the sprite's
     * frame count, and case 20 from randomBelow(8).
     */
    private int phaseOffset = 0;
    /**
     * The character this effect aims at or sits on. Some cases check it for null first, but cases
     * 149-153, 156, 158 and 178 read it without a check, so those states need it set before
     * applyState.
     */
    private Character target;
    /**
     * Per-step value table. Cases 88, 91, 92, 124, 125, 139 and 142 set maxSteps to its length, so
     * there is one entry per step.
     */
    private int[] frameOffsets;
    /**
     * Table of int rows used only by case 136, where its row count becomes maxSteps. Rows may be
     * empty.
     */
    private int[][] branchTable;
    /**
     * Ring-shot parameters saved by cases 30, 85, 144 and 145, together with kind, which copies
     * variant. Because they are fields, the values outlive applyState.
     */
    private int count = 0;
    private int kind;
    private int count2;
    private int count3;

    /** Sets up the sprites, lifetime, motion and spawned parts for the effect type in {@code state}. */
    private void applyState() {
        // dx and dy are the offset from the current position to the end point (threshold, offsetY)
        // as it stands on entry. Cases that move the end point first (13 and 27) recompute them,
        // and case 23 uses them as computed here.
        int dx = threshold - posX, dy = offsetY - posY;
        // There is no default branch. A state with no case here, such as 43 or 165, runs only the
        // dx/dy line above and changes nothing else.
        switch (state) {
            // Cases 0, 1, 3, 5, 8 and 9 only choose a sprite, a layer and a fixed lifetime.
            case 0:
                {
                    layer = 2;
                    maxSteps = 6;
                    upSprite = new Animation(3, 30, 50);
                }
                break;
            case 1:
                layer = 1;
                maxSteps = 4;
                upSprite = new Animation(6, 38, 38);
                break;
            case 2:
                {
                    upSprite = new Animation(195, 40, 27, 40, 27);
                    downSprite = new Animation(32, 45, 45, 34, 34);
                    maxSteps = 5;
                }
                break;
            case 3:
                {
                    upSprite = new Animation(18, 20, 21);
                    layer = 1;
                    maxSteps = 4;
                }
                break;
            case 4:
                {
                    upSprite = new Animation(19, 50, 54, 35, 38);
                    // A positive variant swaps the sprite and queues a type 47 effect at the same
                    // spot, passing variant - 1. For example, variant 3 passes 2. A zero or
                    // negative variant spawns nothing.
                    if (variant > 0) {
                        upSprite = new Animation(107, 50, 54, 38, 41);
                        GameWorld.addEffect((short) 47, (byte) (variant - 1), posX, posY, direction, lastTarget);
                    }
                    layer = 1;
                    maxSteps = 5;
                }
                break;
            case 5:
                layer = 1;
                maxSteps = 4;
                upSprite = new Animation(21, 20, 21);
                break;
            case 6:
                {
                    // Works in hundredths. scale becomes 100 and the position is multiplied by 100
                    // before randomizeVelocity runs, so a start at (40, 120) is stored as (4000,
                    // 12000).
                    scale = 100;
                    upSprite = new Animation(298, 24, 24, 6);
                    // Variants 1-3 add a second sprite. Variants 2 and 3 also swap the first
                    // sprite, and only 3 adds a third. Any other variant keeps the single default
                    // sprite.
                    if (variant == 1 || variant == 2 || variant == 3) {
                        if (variant == 2 || variant == 3) {
                            upSprite = new Animation(299, 26, 26, 2);
                        }
                        downSprite = new Animation(27, 24, 24);
                        if (variant == 3) {
                            leftSprite = new Animation(326, 26, 26, 3);
                        }
                    }
                    // tempo copies the last target's spriteSet only when there is one; otherwise
                    // tempo keeps its prior value.
                    if (lastTarget != null) {
                        tempo = lastTarget.spriteSet;
                    }
                    layer = 1;
                    // Lifetime is drawn by randomRange(12, 20), so instances of this state do not
                    // all end on the same step.
                    maxSteps = MathUtil.randomRange(12, 20);
                    posX *= 100;
                    posY *= 100;
                    randomizeVelocity();
                }
                break;
            case 7:
                {
                    // lastTarget must be non-null here, because focusTarget is dereferenced
                    // without a check. The effect is moved 20 units in x, negative for direction 0
                    // and positive otherwise, and posY is set half the body height above
                    // focusTarget.posY.
                    focusTarget = lastTarget;
                    upSprite = new Animation(12, 15, 15);
                    scale = 24;
                    maxSteps = 20;
                    posY -= 6;
                    if (direction == 0) {
                        posX -= 20;
                    } else {
                        posX += 20;
                    }
                    posY = focusTarget.posY - focusTarget.bodyHeight / 2;
                }
                break;
            case 8:
                layer = 2;
                maxSteps = 6;
                upSprite = new Animation(30, 38, 38);
                break;
            case 9:
                layer = 2;
                maxSteps = 6;
                upSprite = new Animation(34, 62, 64, 45, 46);
                break;
            case 10:
                layer = 2;
                maxSteps = 6;
                // The first Animation argument is 15 plus randomBelow(3). For example, it is 16
                // when the random call returns 1.
                upSprite = new Animation(15 + MathUtil.randomBelow(3), 55, 55, 40, 40);
                break;
            case 11:
                {
                    layer = 2;
                    maxSteps = 6;
                    // variant is overwritten with 14 or 16 (14 plus the random bit shifted left
                    // once, so 0 or 2) and reused as the Animation argument. 14 gets the
                    // three-argument form and 16 the five-argument form.
                    variant = (byte)(14 + (MathUtil.randomBelow(2) << 1));
                    // A single Mover at the effect's position is added to particles, with a 6-step
                    // lifetime matching maxSteps. A type 93 effect is then queued at the same
                    // spot.
                    Mover p = new Mover();
                    p.x = posX;
                    p.y = posY;
                    p.lifeTicks = 6;
                    if (variant == 14) {
                        p.sprite = new Animation(variant, 55, 55);
                    } else {
                        p.sprite = new Animation(variant, 55, 55, 40, 40);
                    }
                    particles.add(p);
                    GameWorld.addEffect((short) 93, 0, posX, posY, direction, lastTarget);
                }
                break;
            case 12:
                layer = 2;
                maxSteps = 6;
                upSprite = new Animation(36, 28, 28);
                // Variant 1 swaps the sprite and also queues a type 36 effect. Other variants only
                // use the default sprite.
                if (variant == 1) {
                    upSprite = new Animation(106, 28, 28);
                    GameWorld.addEffect((short) 36, 0, posX, posY, direction, lastTarget);
                }
                break;
            case 13:
                {
                    // The end point follows the target, half its body height above target.posY. dx
                    // and dy must then be recomputed, because the values from method entry point
                    // at the old end point.
                    if (target != null) {
                        threshold = target.posX;
                        offsetY = target.posY - target.bodyHeight / 2;
                    }
                    dx = threshold - posX;
                    dy = offsetY - posY;
                    // Variants 3-5, variants 1-2 and all others use different sprite sets. Variant
                    // 5 then replaces downSprite with a two-argument Animation.
                    if (variant == 3 || variant == 4 || variant == 5) {
                        downSprite = new Animation(69, 14, 48);
                        leftSprite = new Animation(27, 24, 32);
                        upSprite = new Animation(275, 35, 25);
                        if (variant == 4 || variant == 5) {
                            upSprite = new Animation(318, 35, 25);
                        }
                        if (variant == 5) {
                            downSprite = new Animation(410, 3);
                        }
                    } else if (variant == 1 || variant == 2) {
                        downSprite = new Animation(69, 14, 48);
                        if (variant == 2) {
                            leftSprite = new Animation(27, 24, 32);
                        }
                        upSprite = new Animation(44, 25, 15);
                    } else {
                        upSprite = new Animation(44, 25, 15);
                    }
                    layer = 1;
                    scale = 12;
                    // computeSize receives the recomputed offset after scale has been set to 12.
                    // phaseOffset is chosen after it because it needs upSprite, which only the
                    // branches above assign.
                    computeSize(dx, dy, null);
                    // each instance starts on a random frame
                    phaseOffset = MathUtil.randomBelow(upSprite.frameCount);
                }
                break;
            case 14:
                {
                    layer = 2;
                    upSprite = new Animation(42, 53, 48);
                    velY = 4;
                    maxSteps = 4;
                }
                break;
            case 15:
                {
                    // Only a focus and a 15-step lifetime are set; no sprite is chosen here. Cases
                    // 33 and 44 follow the same pattern with 8 and 9 steps.
                    focusTarget = lastTarget;
                    maxSteps = 15;
                }
                break;
            case 16:
                {
                    maxSteps = 3;
                    // A negative variant selects the alternative sprite. velX is -4 unless
                    // direction is exactly 2, in which case it is 4.
                    if (variant < 0) {
                        upSprite = new Animation(301, 80, 32, 3);
                    } else {
                        upSprite = new Animation(300, 80, 25, 3);
                    }
                    if (lastTarget != null) {
                        tempo = lastTarget.spriteSet;
                    }
                    layer = 2;
                    velX = -4;
                    if (direction == 2) {
                        velX = 4;
                    }
                }
                break;
            case 17:
                {
                    upSprite = new Animation(39, 53, 28);
                    // Lifetime comes straight from variant, so variant 0 gives 0 steps and a
                    // negative byte gives a negative count.
                    maxSteps = variant;
                    zoom = -1;
                }
                break;
            case 18:
                {
                    layer = 2;
                    upSprite = new Animation(33, 62, 42, 40, 27);
                    velY = -2;
                    maxSteps = 10;
                }
                break;
            case 19:
                {
                    // Only variants 0 and 1 assign sprites. Any other variant leaves upSprite and
                    // downSprite as they were.
                    if (variant == 0) {
                        upSprite = new Animation(14, 55, 55);
                        downSprite = new Animation(15, 55, 55, 40, 40);
                    } else if (variant == 1) {
                        upSprite = new Animation(16, 55, 55, 40, 40);
                        downSprite = new Animation(17, 55, 55, 40, 40);
                    }
                    maxSteps = 8;
                    layer = 2;
                }
                break;
            case 20:
                {
                    upSprite = new Animation(49, 70, 70, 50, 50);
                    layer = 2;
                    maxSteps = 6;
                    // Random starting phase from randomBelow(8), independent of the sprite's frame
                    // count, unlike case 13.
                    phaseOffset = MathUtil.randomBelow(8);
                }
                break;
            case 21:
                spawnRandomBurst();
                break;
            case 22:
                setupShooter();
                break;
            case 23:
                {
                    // scale is set to 14 before initCore runs. computeSize receives dx and dy as
                    // computed on method entry, so an end point changed inside initCore is not
                    // reflected in them.
                    scale = 14;
                    initCore();
                    computeSize(dx, dy, null);
                }
                break;
            case 24:
                placeForPhase();
                break;
            case 25:
                {
                    // Variant 4 has its own sprite. Other variants use a base sprite, variants 1-3
                    // add a second and variants 2-3 a third. Variant 3 also shortens the lifetime
                    // to 4 steps below.
                    if (variant == 4) {
                        upSprite = new Animation(281, 29, 50);
                    } else {
                        upSprite = new Animation(68, 28, 44);
                        if (variant == 1 || variant == 2 || variant == 3) {
                            downSprite = new Animation(69, 14, 48);
                            if (variant == 2 || variant == 3) {
                                leftSprite = new Animation(27, 24, 32);
                            }
                        }
                    }
                    // width holds an x coordinate five units from the start: posX + 5 when
                    // direction is 0, and posX - 5 for every other direction.
                    width = posX - 5;
                    if (direction == 0) {
                        width = posX + 5;
                    }
                    layer = 2;
                    maxSteps = 6;
                    if (variant == 3) {
                        maxSteps = 4;
                    }
                }
                break;
            case 26:
                {
                    // Variants 2, 3 and 4 each pick their own sprite. Any other variant, including
                    // 1, uses the default.
                    if (variant == 2) {
                        upSprite = new Animation(278, 70, 70);
                    } else if (variant == 3) {
                        upSprite = new Animation(279, 70, 70);
                    } else if (variant == 4) {
                        upSprite = new Animation(420, 70, 70);
                    } else {
                        upSprite = new Animation(70, 52, 60, 36, 41);
                    }
                    layer = 1;
                    maxSteps = 6;
                    // frameOffsets gets five entries (0, 1, 2, 0, 3) for a six-step lifetime.
                    // Variant 1 switches to three entries (0, 2, 0) and four steps.
                    frameOffsets = new int[]{
                        0,
                        1,
                        2,
                        0,
                        3
                    };
                    if (variant == 1) {
                        maxSteps = 4;
                        frameOffsets = new int[]{
                            0,
                            2,
                            0
                        };
                    }
                }
                break;
            case 27:
                {
                    // The end point follows the target's posY itself rather than the mid-body
                    // point used by case 13. dx and dy are recomputed for the same reason as
                    // there.
                    if (target != null) {
                        threshold = target.posX;
                        offsetY = target.posY;
                    }
                    dx = threshold - posX;
                    dy = offsetY - posY;
                    upSprite = new Animation(72, 32, 60);
                    downSprite = new Animation(27, 24, 32);
                    layer = 2;
                    scale = 12;
                    computeSize(dx, dy, null);
                }
                break;
            case 28:
                {
                    layer = 1;
                    upSprite = new Animation(9, 63, 21);
                    velY = -3;
                    maxSteps = 24;
                    // Moves to the focus target before queueing the type 50 effect, so that effect
                    // is created at the updated position, not the original one.
                    if (focusTarget != null) {
                        posX = focusTarget.posX;
                        posY = focusTarget.posY - focusTarget.bodyHeight / 2;
                    }
                    GameWorld.addEffect((short)50, 0, posX, posY, direction, lastTarget);
                }
                break;
            case 29:
                {
                    // Cases 29 and 37 keep the starting point in width and height before any
                    // motion is applied.
                    width = posX;
                    height = posY;
                    maxSteps = 20;
                    upSprite = new Animation(74, 60, 74);
                    downSprite = new Animation(75, 82, 25);
                    leftSprite = new Animation(18, 20, 21);
                }
                break;
            case 30:
                {
                    // kind copies variant, and width and height store the start scaled by 1000, so
                    // (50, 80) becomes (50000, 80000). The four counts passed to spawnRingShots
                    // are also kept in fields.
                    kind = variant;
                    width = posX * 1000;
                    height = posY * 1000;
                    maxSteps = MathUtil.randomRange(4, 6);
                    scale = 5;
                    count2 = 10;
                    count3 = 20;
                    count = 4;
                    spawnRingShots(scale, count2, count3, 0, count);
                }
                break;
            case 31:
                spawnSparks();
                break;
            case 32:
                spawnSingleShot();
                break;
            case 33:
                {
                    maxSteps = 8;
                    focusTarget = lastTarget;
                }
                break;
            case 34:
                layer = 2;
                upSprite = new Animation(104, 30, 30);
                maxSteps = 6;
                break;
            case 35:
                layer = 2;
                upSprite = new Animation(89, 28, 44);
                maxSteps = 6;
                break;
            case 36:
                {
                    if (variant == 1) {
                        upSprite = new Animation(283, 22, 28);
                    } else {
                        upSprite = new Animation(78, 22, 28);
                    }
                    velX = MathUtil.randomNonZero(2);
                    velY = -3;
                    maxSteps = MathUtil.randomRange(7, 12);
                }
                break;
            case 37:
                {
                    width = posX;
                    height = posY;
                    maxSteps = 20;
                    upSprite = new Animation(69, 14, 48);
                    if (variant == 1) {
                        downSprite = new Animation(103, 35, 19, 35, 19);
                        leftSprite = new Animation(18, 20, 21);
                    } else {
                        downSprite = new Animation(102, 35, 19);
                    }
                }
                break;
            case 38:
                {
                    maxSteps = 5;
                    // Variants 1 and 2 pick their own sprites. Variant 3 and every other value
                    // share the same sprite.
                    if (variant == 1) {
                        upSprite = new Animation(104, 30, 30);
                    } else if (variant == 2) {
                        upSprite = new Animation(243, 36, 36);
                    } else if (variant == 3) {
                        upSprite = new Animation(82, 30, 30);
                    } else {
                        upSprite = new Animation(82, 30, 30);
                    }
                }
                break;
            case 39:
                {
                    maxSteps = 8;
                    // With a target, the effect is placed at posY - bodyHeight - 20; for example,
                    // posY 200 and bodyHeight 50 give 130. Without a target, the current position
                    // is kept. Cases 40 and 175 use the same placement.
                    if (target != null) {
                        posX = target.posX;
                        posY = target.posY - target.bodyHeight - 20;
                    }

                    if (variant == 3) {
                        upSprite = new Animation(25, 80, 40);
                    } else if (variant == 2) {
                        upSprite = new Animation(328, 38, 27);
                    } else {
                        upSprite = new Animation(95, 32, 27);
                    }
                }
                break;
            case 40:
                {
                    maxSteps = 6;
                    if (target != null) {
                        posX = target.posX;
                        posY = target.posY - target.bodyHeight - 20;
                    }
                    // Variant 2 uses a different first and second sprite. The third sprite, set
                    // after this branch, is the same for all variants.
                    if (variant == 2) {
                        upSprite = new Animation(328, 38, 27);
                        downSprite  = new Animation(329, 56, 31);
                    } else {
                        upSprite = new Animation(95, 32, 27);
                        downSprite  = new Animation(97, 56, 31);
                    }
                    leftSprite = new Animation(96, 28, 79, 1);
                }
                break;
            case 41:
                maxSteps = 4;
                upSprite = new Animation(93, 64, 48, 41, 31);
                break;
            case 42:
                maxSteps = 4;
                upSprite = new Animation(98, 78, 70, 56, 50);
                break;
            case 44:
                {
                    maxSteps = 9;
                    focusTarget = lastTarget;
                }
                break;
            case 45:
                {
                    zoom = -1;
                    upSprite = new Animation(168, 112, 69, 89, 55);
                    maxSteps = 8;
                    layer = 2;
                }
                break;
            // States 46 and 159 share the same helper.
            case 46:
            case 159:
                drawBanner();
                break;
            case 47:
                spawnSpreadShots();
                break;
            case 48:
                spawnHomingSwarm();
                break;
            case 49:
                aimAtTarget();
                break;
            case 50:
                spawnStarBurst();
                break;
            case 51:
                {
                    // As in case 7, lastTarget must be non-null, because focusTarget is read
                    // without a check to set posY half a body height above its base.
                    focusTarget = lastTarget;
                    maxSteps = 16;
                    if (direction == 0) {
                        posX -= 20;
                    } else {
                        posX += 20;
                    }
                    posY = focusTarget.posY - focusTarget.bodyHeight / 2;
                    downSprite = new Animation(23, 24, 24);
                    upSprite = new Animation(27, 24, 24);
                }
                break;
            case 52:
                {
                    layer = 2;
                    upSprite = new Animation(118, 62, 64, 47, 48);
                    maxSteps = 8;
                    // Queues a type 63 effect at the same position. Case 58 does the same with a
                    // different sprite.
                    GameWorld.addEffect((short)63, 0, posX, posY, direction, lastTarget);
                }
                break;
            case 53:
                layer = 2;
                upSprite = new Animation(121, 32, 32);
                maxSteps = 12;
                break;
            case 54:
                setupPhaseSprite();
                break;
            case 55:
                {
                    upSprite = new Animation(100, 15, 20);
                    maxSteps = 10;
                    layer = 2;
                    if (target != null) {
                        posX = target.posX;
                        posY = target.posY;
                    }
                }
                break;
            case 56:
                {
                    maxSteps = 4;
                    upSprite = new Animation(8, 40, 47, 40, 47);
                    // Hides the target unless its state is 4. With no target, nothing is hidden.
                    if (target != null && target.state != 4) {
                        target.hidden = true;
                    }
                }
                break;
            case 57:
                {
                    layer = 2;
                    upSprite = new Animation(107, 50, 54, 38, 41);
                    maxSteps = 10;
                }
                break;
            case 58:
                {
                    layer = 2;
                    upSprite = new Animation(138, 62, 64, 47, 48);
                    maxSteps = 8;
                    GameWorld.addEffect((short)63, 0, posX, posY, direction, lastTarget);
                }
                break;
            case 59:
                spawnHomingSwarm2();
                break;
            case 60:
                spawnMixedSwarm();
                break;
            case 61:
                {
                    layer = 1;
                    maxSteps = 4;
                    upSprite = new Animation(143, 38, 38);
                }
                break;
            case 62:
                {
                    zoom = -1;
                    // The sprite depends on GameMap.currentLevel: level 2 uses one Animation and
                    // every other level another.
                    if (GameMap.currentLevel == 2) {
                        upSprite = new Animation(154, 20, 15);
                    } else {
                        upSprite = new Animation(151, 20, 15);
                    }
                    // lifetime grows with the distance to the end point, always odd
                    maxSteps = (MathUtil.abs(threshold - posX) / 10) + 20;
                    // For example, a distance of 100 gives 100 / 10 + 20 = 30, which is even, so
                    // it becomes 31. A distance of 95 gives 9 + 20 = 29 and stays.
                    if (maxSteps % 2 == 0) {
                        maxSteps = ++maxSteps;
                    }
                    // velX is 10 when threshold is greater than or equal to posX, and -10 when
                    // threshold is smaller.
                    velX = 10;
                    if (threshold < posX) {
                        velX = -10;
                    }
                }
                break;
            case 63:
                {
                    zoom = -1;
                    // Variants up to 2, including negative ones, get a random lastStep from
                    // randomBelow(3). A variant above 2 is copied into lastStep.
                    if (variant <= 2) {
                        lastStep = MathUtil.randomBelow(3);
                    } else {
                        lastStep = variant;
                    }
                    upSprite = new Animation(245, 25, 21, 3);
                    maxSteps = MathUtil.randomRange(30, 50);
                }
                break;
            case 64:
                {
                    if (variant == 1) {
                        upSprite = new Animation(279, 70, 70);
                    } else if (variant == 2) {
                        upSprite = new Animation(420, 70, 70);
                    } else {
                        upSprite = new Animation(169, 52, 60, 40, 46);
                    }
                    layer = 1;
                    maxSteps = 4;
                }
                break;
            case 65:
                {
                    upSprite = new Animation(171, 153, 84, 100, 54);
                    layer = 2;
                    maxSteps = 8;
                    zoom = -1;
                }
                break;
            case 66:
                {
                    zoom = -1;
                    upSprite = new Animation(226, 13, 11, 3);
                    maxSteps = MathUtil.randomRange(15, 20);
                }
                break;
            case 68:
                {
                    layer = 2;
                    upSprite = new Animation(177, 48, 56, 40, 47);
                    maxSteps = 8;
                    GameWorld.addEffect((short) 59, 0, posX, posY - 10, direction, lastTarget);
                }
                break;
            case 69:
                {
                    // seed is taken from MainCanvas.lastFrameTime before enterFromTop(2) runs.
                    // rotation is set to 3000 only after that call returns.
                    seed = MainCanvas.lastFrameTime;
                    enterFromTop(2);
                    rotation = 3000;
                }
                break;
            case 70:
                {
                    // maxSteps is set to 40 before enterFromTop(5) is called.
                    maxSteps = 40;
                    enterFromTop(5);
                }
                break;
            case 71:
                upSprite = new Animation(190, 30, 30);
                maxSteps = 6;
                layer = 2;
                break;
            case 72:
                // velX is -3 unless direction is exactly 2.
                maxSteps = 3;
                upSprite = new Animation(191, 60, 17);
                layer = 2;
                velX = -3;
                if (direction == 2) {
                    velX = 3;
                }
                break;
            case 73:
                {
                    // Lifetime covers the horizontal distance at 2 units per step, plus one. A
                    // distance of 50 gives 50 / 2 + 1 = 26 steps, and a distance of 0 still gives
                    // 1. Case 74 repeats this and adds zoom -1.
                    scale = 2;
                    maxSteps = MathUtil.abs(threshold - posX) / scale + 1;
                }
                break;
            case 74:
                {
                    scale = 2;
                    maxSteps = MathUtil.abs(threshold - posX) / scale + 1;
                    zoom = -1;
                }
                break;
            case 75:
                {
                    // Cases 75 and 78 differ only in scale (5 and 8). computeSize receives the
                    // offset to the end point worked out inline.
                    scale = 5;
                    upSprite = new Animation(192, 25, 25);
                    downSprite = new Animation(51, 9, 9);
                    leftSprite = new Animation(52, 5, 5);
                    computeSize(threshold - posX, offsetY - posY, null);
                }
                break;
            case 76:
                spawnRain();
                break;
            case 77:
                layer = 2;
                upSprite = new Animation(85, 34, 34, 28, 28);
                maxSteps = 12;
                break;
            case 78:
                {
                    scale = 8;
                    upSprite = new Animation(192, 25, 25);
                    downSprite = new Animation(51, 9, 9);
                    leftSprite = new Animation(52, 5, 5);
                    computeSize(threshold - posX, offsetY - posY, null);
                }
                break;
            case 79:
                {
                    // The shared InterfaceRenderer.glyphSet81 is loaded on first use and then
                    // reused by every later instance of this state.
                    if (InterfaceRenderer.glyphSet81 == null) {
                        InterfaceRenderer.glyphSet81 = new Animation(GameImage.loadScaled("/interface/levelup.png"), 115, 35);
                    }
                    upSprite = InterfaceRenderer.glyphSet81;
                    velY = -3;
                    // Odd variants get velY -2 instead of -3. In Java a negative odd byte gives
                    // remainder -1, so it keeps -3. lastStep keeps the variant.
                    if (variant % 2 == 1) {
                        velY = -2;
                    }
                    maxSteps = 18;
                    lastStep = variant;
                }
                break;
            case 80:
                layer = 2;
                upSprite = new Animation(11, 40, 50);
                maxSteps = 4;
                break;
            case 81:
                layer = 2;
                upSprite = new Animation(106, 28, 28);
                maxSteps = 6;
                break;
            case 82:
                layer = 2;
                upSprite = new Animation(198, 40, 40);
                downSprite = new Animation(85, 34, 34, 28, 28);
                maxSteps = 6;
                break;
            case 83:
                spawnTypedSwarm();
                break;
            case 84:
                spawnMixedSwarm2();
                break;
            case 85:
                {
                    kind = variant;
                    // Same setup as case 30, except that the fourth spawnRingShots argument is 10
                    // and two sprites are assigned afterwards.
                    width = posX * 1000;
                    height = posY * 1000;
                    maxSteps = MathUtil.randomRange(4, 6);
                    scale = 5;
                    count2 = 10;
                    count3 = 20;
                    count = 4;
                    spawnRingShots(scale, count2, count3, 10, count);
                    upSprite = new Animation(51, 9, 9);
                    downSprite = new Animation(52, 5, 5);
                }
                break;
            case 86:
                layer = 2;
                upSprite = new Animation(84, 64, 40);
                maxSteps = 6;
                break;
            case 87:
                {
                    // Same hundredths scaling as case 6, with a lifetime from randomRange(6, 12).
                    scale = 100;
                    upSprite = new Animation(80, 30, 15);
                    layer = 2;
                    maxSteps = MathUtil.randomRange(6, 12);
                    posX *= 100;
                    posY *= 100;
                    randomizeVelocity();
                }
                break;
            case 88:
                {
                    upSprite = new Animation(46, 70, 100, 49, 70);
                    // 21 entries, one per step: 0 for three steps, 1 for three, 2 for seven, 3 for
                    // three and 4 for five. A type 17 effect is also queued, with randomRange(20,
                    // 30) as its second argument.
                    frameOffsets = new int[]{0, 0, 0, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2, 3, 3, 3, 4, 4, 4, 4, 4};
                    maxSteps = frameOffsets.length;
                    GameWorld.addEffect((short)17, MathUtil.randomRange(20, 30), posX, posY, direction, lastTarget);
                }
                break;
            case 89:
                layer = 2;
                upSprite = new Animation(34, 62, 64, 45, 46);
                maxSteps = 6;
                break;
            case 90:
                {
                    if (variant == 1) {
                        upSprite = new Animation(195, 40, 27, 40, 27);
                    } else {
                        upSprite = new Animation(26, 40, 20);
                    }
                    layer = 2;
                    maxSteps = 4;
                }
                break;
            case 91:
                {
                    maxSteps = 4;
                    // Four values for four steps, counting down 4, 3, 2, 0.
                    frameOffsets = new int[]{4, 3, 2, 0};
                    upSprite = new Animation(121, 32, 32);
                }
                break;
            case 92:
                maxSteps = 4;
                frameOffsets = new int[]{4, 4, 5, 5};
                upSprite = new Animation(85, 34, 34, 28, 28);
                break;
            case 93:
                spawnParticles();
                break;
            case 95:
                {
                    // Adds randomRange(5, 8) Movers built from randomNonZero(20) and
                    // randomBelow(10). accelY is set to each Mover's y as constructed, and
                    // velocityY is the negative of randomRange(2, 4).
                    int count4 = MathUtil.randomRange(5, 8);
                    Mover pp;
                    for (int i = 0; i < count4; i++) {
                        pp = new Mover(MathUtil.randomNonZero(20), MathUtil.randomBelow(10));
                        pp.accelY = pp.y;
                        pp.velocityY = -MathUtil.randomRange(2, 4);
                        particles.add(pp);
                    }
                }
                break;
            case 96:
                spawnFallingLeaves();
                break;
            case 97:
                spawnLine();
                break;
            case 98:
                {
                    upSprite = new Animation(92, 64, 126, 45, 89, 1);
                    downSprite = new Animation(99, 32, 32);
                    maxSteps = 16;
                }
                break;
            case 99:
                {
                    upSprite = new Animation(201, 64, 50, 45, 35);
                    downSprite = new Animation(202, 40, 92, 30, 69, 1);
                    leftSprite = new Animation(99, 32, 32);
                    maxSteps = 12;
                }
                break;
            case 100:
                layer = 3;
                upSprite = new Animation(144, 37, 55);
                maxSteps = 6;
                break;
            case 101:
                spawnTrail();
                break;
            case 102:
                followTarget2();
                break;
            case 103:
                initWidthTable();
                break;
            case 104:
                aimAtTarget2();
                break;
            case 105:
                fireAtTarget();
                break;
            case 106:
                {
                    maxSteps = 10;
                    upSprite = new Animation(101, 40, 47);
                }
                break;
            case 107:
                spawnHomingSwarm2();
                break;
            case 108:
                {
                    // In low graphics mode the effect is marked locked, but setup still continues
                    // and the pair is still spawned. Cases 109, 110 and 115 do the same.
                    if (MainCanvas.isLowGraphicsMode()) {
                        locked = true;
                    }
                    spawnPair();
                }
                break;
            case 109:
                {
                    if (MainCanvas.isLowGraphicsMode()) {
                        locked = true;
                    }
                    upSprite = new Animation(223, 19, 15);
                    layer = 2;
                    // Lifetime is twice the frame count because layer was just set to 2. posY then
                    // decreases by one frame height, and for direction 2 posX also decreases by
                    // one frame width.
                    maxSteps = upSprite.frameCount * layer;
                    posY -= upSprite.frameHeight;
                    if (direction == 2) {
                        posX -= upSprite.frameWidth;
                    }
                }
                break;
            case 110:
            case 115:
                if (MainCanvas.isLowGraphicsMode()) {
                    locked = true;
                }
                spawnHomingSwarm2();
                break;
            case 111:
                {
                    maxSteps = 60;
                    upSprite = new Animation(238, 30, 73);
                    downSprite = new Animation(67, 3, 25, 1);
                    leftSprite = new Animation(239, 38, 22, 38, 22);
                    // Three Movers each get an x from randomNonZero(20), a y of -5 plus
                    // randomBelow(10), a velocityY of minus randomRange(12, 20), and a width field
                    // holding randomBelow of downSprite's frame count.
                    for (int i2 = 0; i2 < 3; i2++) {
                        Mover p3 = new Mover(MathUtil.randomNonZero(20), -5 + MathUtil.randomBelow(10));
                        p3.velocityY = -MathUtil.randomRange(12, 20);
                        p3.width = MathUtil.randomBelow(downSprite.frameCount);
                        particles.add(p3);
                    }
                }
                break;
            case 112:
                {
                    zoom = -1;
                    upSprite = new Animation(246, 49, 21, 35, 15, 4);
                    maxSteps = 40;
                }
                break;
            case 113:
                {
                    upSprite = new Animation(252, 62, 64, 40, 41);
                    downSprite = new Animation(174, 40, 40, 4);
                    scale = 12;
                    // Variant 2 raises scale from 12 to 14. heading is random from
                    // randomBelow(90).
                    if (variant == 2) {
                        scale = 14;
                    }
                    maxSteps = 10;
                    heading = MathUtil.randomBelow(90);
                }
                break;
            case 114:
                {
                    // Unlike cases 16 and 72, the sign test here is on direction 0: velX is -3 for
                    // direction 0 and 3 for every other direction.
                    velX = 3;
                    if (direction == 0) {
                        velX = -3;
                    }
                    upSprite = new Animation(259, 30, 14);
                    maxSteps = 4;
                    layer = 2;
                }
                break;
            case 116:
                {
                    if (variant == 1) {
                        zoom = -1;
                    }
                    upSprite = new Animation(268, 24, 32);
                    maxSteps = 20;
                }
                break;
            case 117:
                {
                    zoom = -1;
                    upSprite = new Animation(269, 24, 10);
                    // lastStep becomes 1 only when randomBelow(3) returns 0; otherwise it keeps
                    // its previous value.
                    if (MathUtil.randomBelow(3) == 0) {
                        lastStep = 1;
                    }
                    maxSteps = MathUtil.randomRange(16, 30);
                }
                break;
            case 118:
                layer = 3;
                upSprite = new Animation(144, 37, 55);
                maxSteps = 6;
                break;
            case 119:
                spawnBurst();
                break;
            case 120:
                spawnDebris();
                break;
            case 121:
                {
                    // No sprite is set. Five fixed values go into frameOffsets, while the lifetime
                    // is a separate 16 steps.
                    frameOffsets = new int[]{-1448732, -659216, -198408, -1, -1};
                    maxSteps = 16;
                }
                break;
            case 122:
                {
                    maxSteps = 10;
                    layer = 2;
                    upSprite = new Animation(289, 60, 60, 3);
                }
                break;
            case 123:
                {
                    maxSteps = 8;
                    layer = 2;
                    upSprite = new Animation(290, 60, 60, 4);
                    // Caps variant at 3, so any larger value is treated as 3. The field itself is
                    // changed.
                    if (variant > 3) {
                        variant = 3;
                    }
                }
                break;
            case 124:
                {
                    upSprite = new Animation(246, 49, 21, 4);
                    // 28 entries, zero by default: 3 and 1 at the start, 0 at index 2, 5 for
                    // indices 3-23, 0 at index 24, then 1, 2, 3 at the end. The lifetime matches
                    // the 28 entries.
                    frameOffsets = new int[28];
                    frameOffsets[0] = 3;
                    frameOffsets[1] = 1;
                    for (int i1 = 3; i1 <= 23; i1++) {
                        frameOffsets[i1] = 5;
                    }
                    frameOffsets[25] = 1;
                    frameOffsets[26] = 2;
                    frameOffsets[27] = 3;
                    maxSteps = frameOffsets.length;
                    zoom = -1;
                }
                break;
            case 125:
                {
                    // 18 entries: 0, then a ramp of 1, 2, 3, then 4 for ten steps, then 3, 2, 1,
                    // and a final 0 left at its default.
                    frameOffsets = new int[18];
                    frameOffsets[1] = 1;
                    frameOffsets[2] = 2;
                    frameOffsets[3] = 3;
                    frameOffsets[4] = 4;
                    frameOffsets[5] = 4;
                    frameOffsets[6] = 4;
                    frameOffsets[7] = 4;
                    frameOffsets[8] = 4;
                    frameOffsets[9] = 4;
                    frameOffsets[10] = 4;
                    frameOffsets[11] = 4;
                    frameOffsets[12] = 4;
                    frameOffsets[13] = 4;
                    frameOffsets[14] = 3;
                    frameOffsets[15] = 2;
                    frameOffsets[16] = 1;
                    maxSteps = frameOffsets.length;
                    upSprite = new Animation(294, 57, 57, 3);
                }
                break;
            case 126:
                spawnRows();
                break;
            case 127:
                initScatter();
                break;
            case 128:
                initChain();
                break;
            // State 129, like 166, has no setup.
            case 129:
                break;
            case 130:
                initArc();
                break;
            case 131:
                upSprite = new Animation(306, 38, 22, 3);
                break;
            case 132:
                upSprite = new Animation(309, 78, 70, 4);
                // Variant 0 gives the short form (4 steps, speed 6). Any other variant runs 16
                // steps at speed 16. In both, only direction 2 makes velX positive.
                if (variant == 0) {
                    maxSteps = 4;
                    layer = 1;
                    velX = -6;
                    if (direction == 2) {
                        velX = 6;
                    }
                } else {
                    maxSteps = 16;
                    layer = 1;
                    velX = -16;
                    if (direction == 2) {
                        velX = 16;
                    }
                }
                break;
            case 133:
                if (variant == 1) {
                    upSprite = new Animation(314, 96, 39);
                } else {
                    upSprite = new Animation(312, 121, 77);
                }
                maxSteps = 30;
                zoom = -1;
                break;
            case 134:
                upSprite = new Animation(314, 96, 39);
                downSprite = new Animation(315, 77, 54, 3);
                maxSteps = 30;
                zoom = -1;
                break;
            case 135:
                upSprite = new Animation(320, 62, 44);
                maxSteps = 4;
                layer = 2;
                velX = -20;
                if (direction == 2) {
                    velX = 20;
                }
                break;
            case 136:
                {
                    upSprite = new Animation(321, 52, 70, 3);
                    layer = 1;
                    // 20 rows, one per step, since maxSteps takes the row count. Rows hold zero to
                    // three values in the range 0-5, and many are empty.
                    branchTable = new int[][] {
                        {
                            0
                        }, {
                            3
                        },
                        {
                        },
                        {
                        },
                        {
                        }, {
                            1
                        },
                        {
                            4
                        },
                        {
                        },
                        {
                        },
                        {
                        }, {
                            2
                        },
                        {
                            5
                        },
                        {
                        }, {
                            3, 2, 1
                        },
                        {
                            0, 2, 4
                        }, {
                            3, 5, 4
                        },
                        {
                        }, {
                            3, 2, 1
                        },
                        {
                            0, 2, 4
                        }, {
                            3, 5, 4
                        }
                    };
                    maxSteps = branchTable.length;
                }
                break;
            case 137:
                spawnRainShots();
                break;
            case 138:
                maxSteps = 5;
                upSprite = new Animation(243, 36, 36, 4);
                break;
            case 139:
                {
                    // There are two sprite and table pairs: variant 1 gets 10 entries and others
                    // get 9. Unset entries stay 0, so the default table reads 0, 0, -1, 1, -1, 2,
                    // 2, -1, 3.
                    if (variant == 1) {
                        upSprite = new Animation(407, 52, 199, 1);
                    } else {
                        upSprite = new Animation(327, 38, 198, 1);
                    }
                    if (variant == 1) {
                        frameOffsets = new int[10];
                        frameOffsets[2] = -1;
                        frameOffsets[3] = 1;
                        frameOffsets[4] = -1;
                        frameOffsets[7] = -1;
                        frameOffsets[8] = 1;
                        frameOffsets[9] = 1;
                    } else {
                        frameOffsets = new int[9];
                        frameOffsets[2] = -1;
                        frameOffsets[3] = 1;
                        frameOffsets[4] = -1;
                        frameOffsets[5] = 2;
                        frameOffsets[6] = 2;
                        frameOffsets[7] = -1;
                        frameOffsets[8] = 3;
                    }
                    maxSteps = frameOffsets.length;
                }
                break;
            case 140:
            case 167:
                spawnPair2();
                break;
            case 141:
                // priority copies variant and is passed to the Animation along with the other
                // arguments.
                priority = variant;
                upSprite = new Animation(335, 80, 80, (byte)2, priority);
                maxSteps = 8;
                layer = 2;
                break;
            case 142:
                {
                    upSprite = new Animation(46, 70, 100, 49, 70);
                    // Variant 1 gets 15 entries (two 0s, eleven 1s, two 4s); any other variant
                    // gets 11 entries (nine 0s, two 4s). Both end on 4, and both also queue a type
                    // 17 effect.
                    if (variant == 1) {
                        frameOffsets = new int[]{0, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 4, 4};
                    } else {
                        frameOffsets = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 4, 4};
                    }
                    maxSteps = frameOffsets.length;
                    GameWorld.addEffect((short)17, MathUtil.randomRange(20, 30), posX, posY, direction, lastTarget);
                }
                break;
            case 143:
                {
                    // Only variants 0-11 build a sprite, from the argument 338 + variant, so
                    // 338-349. Outside that range the effect is locked and nothing else is set,
                    // leaving maxSteps and velY as they were.
                    if (variant < 0 || variant > 11) {
                        locked = true;
                    } else {
                        upSprite = new Animation(338 + variant, 1);
                        maxSteps = 30;
                        velY = -9 + MathUtil.randomNonZero(3);
                    }
                }
                break;
            case 144:
                {
                    kind = variant;
                    zoom = -1;
                    width = posX * 1000;
                    height = posY * 1000;
                    maxSteps = MathUtil.randomRange(4, 6);
                    // Differs from case 30 in scale 7, count2 15, count 8 and zoom -1.
                    scale = 7;
                    count2 = 15;
                    count3 = 20;
                    count = 8;
                    spawnRingShots(scale, count2, count3, 0, count);
                }
                break;
            case 145:
                {
                    kind = variant;
                    zoom = -1;
                    width = posX * 1000;
                    height = posY * 1000;
                    maxSteps = MathUtil.randomRange(4, 6);
                    // Differs from case 30 only in count3 15 and zoom -1.
                    scale = 5;
                    count2 = 10;
                    count3 = 15;
                    count = 4;
                    spawnRingShots(scale, count2, count3, 0, count);
                }
                break;
            case 146:
                {
                    upSprite = new Animation(85, 34, 34, 28, 28);
                    // The first four Movers take angle arguments 30, 150, 210, 330 (steps of +120,
                    // +60, +120) at factor 7. The next four take 0, 90, 180, 270 at factor 12. All
                    // start at the effect position scaled by 1000.
                    int th = 30;
                    for (int k = 0; k < 4; k++) {
                        Mover q = new Mover(posX * 1000, posY * 1000);
                        q.velocityX = MathUtil.cos(th) * 7;
                        q.velocityY = MathUtil.sin(th) * 7;
                        particles.add(q);
                        if (k == 0 || k == 2) {
                            th += 120;
                        } else {
                            th += 60;
                        }
                    }
                    int ph = 0;
                    for (int k2 = 0; k2 < 4; k2++) {
                        Mover q = new Mover(posX * 1000, posY * 1000);
                        q.velocityX = MathUtil.cos(ph) * 12;
                        q.velocityY = MathUtil.sin(ph) * 12;
                        particles.add(q);
                        ph += 90;
                    }
                    maxSteps = 10;
                }
                break;
            case 147:
                buildTable();
                break;
            case 148:
                upSprite = new Animation(312, 121, 77);
                maxSteps = 20;
                zoom = -1;
                break;
            case 149:
                upSprite = new Animation(327, 38, 198, 1);
                maxSteps = 4;
                layer = 1;
                // posY is copied from the target, which must be set for this state.
                posY = target.posY;
                break;
            case 150:
                upSprite = new Animation(367, 35, 14);
                // A 1000-step lifetime, far longer than most states here; cases 152 and 156 use
                // the same value.
                maxSteps = 1000;
                layer = 2;
                posY = target.posY - target.bodyHeight;
                break;
            case 151:
                upSprite = new Animation(87, 35, 35, 5);
                maxSteps = 5;
                layer = 1;
                posY = target.posY - target.bodyHeight / 2;
                break;
            case 152:
                upSprite = new Animation(368, 56, 92);
                maxSteps = 1000;
                // 14 entries: -1 twice, 0 four times and 1 eight times. The lifetime of 1000 is
                // not tied to this length.
                frameOffsets = new int[]{-1, -1, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 1};
                posY = target.posY + 4;
                break;
            case 153:
                {
                    upSprite = new Animation(369, 37, 59);
                    downSprite = new Animation(370, 14, 16);
                    leftSprite = new Animation(221, 5, 5, 4);
                    maxSteps = 250;
                    // Sets the target's state to 2 and gives it a new Dialog built from an
                    // EffectData. The effect then sits 3 units beside the target, on the negative
                    // side when the target's facing is 0.
                    target.state = 2;
                    EffectData speech = new EffectData((short)9999, (short)256);
                    target.dialog = new Dialog(speech, target, null);
                    posX = target.posX + 3;
                    if (target.facing == 0) {
                        posX = target.posX - 3;
                    }
                }
                break;
            case 154:
            case 155:
                createRing();
                break;
            case 156:
                upSprite = new Animation(381, 64, 35);
                velY = -6;
                posY = target.posY - target.bodyHeight;
                height = 0;
                maxSteps = 1000;
                break;
            case 157:
                {
                    upSprite = new Animation(382, 58, 80, 3);
                    // velX is randomBelow(3), negated for direction 0. stepCount starts at
                    // randomBelow(4), so instances begin at different steps.
                    velX = MathUtil.randomBelow(3);
                    if (direction == 0) {
                        velX = -velX;
                    }
                    // The vertical offset depends on the global tick count: tickCount 37 gives 37
                    // % 10 = 7, so posY decreases by 14. The range is 0 to 18.
                    posY -= (MainCanvas.tickCount % 10) * 2;
                    maxSteps = 15;
                    stepCount = MathUtil.randomBelow(4);
                    zoom = -1;
                }
                break;
            case 158:
                {
                    // Direction is taken from the target's facing. The effect sits 25 units away,
                    // with width 14 units back toward the target. A target at x 100 with facing 2
                    // gives posX 125 and width 111; facing 0 gives 75 and 89.
                    direction = (byte)target.facing;
                    upSprite = new Animation(385, 15, 27);
                    downSprite = new Animation(386, 12, 22);
                    leftSprite = new Animation(221, 5, 5, 4);
                    rightSprite = new Animation(18, 20, 21);
                    maxSteps = 130;
                    target.state = 2;
                    EffectData speech = new EffectData((short)9999, (short)257);
                    posY -= 15;
                    target.dialog = new Dialog(speech, target, null);
                    posX = target.posX + 25;
                    width = posX - 14;
                    if (direction == 0) {
                        posX = target.posX - 25;
                        width = posX + 14;
                    }
                    // height stores posY after the 15-unit shift above. bgColor is then 1, or -1
                    // for direction 2.
                    height = posY;
                    bgColor = 1;
                    if (direction == 2) {
                        bgColor = -1;
                    }
                }
                break;
            case 160:
                spawnWave2();
                break;
            case 161:
                spawnScatter();
                break;
            case 162:
                spawnStarBurst2();
                break;
            case 163:
                upSprite = new Animation(392, 101, 44);
                zoom = -1;
                maxSteps = 190;
                // Saves the start x in width and posY + 24 in height, and takes a seed from
                // MainCanvas.lastFrameTime.
                width = posX;
                height = posY + 24;
                seed = MainCanvas.lastFrameTime;
                break;
            case 164:
                // spawnRing runs before zoom is set, so it sees zoom as it was on entry.
                spawnRing();
                zoom = -1;
                break;
            case 166:
                break;
            case 168:
                spawnTypedSwarm2();
                break;
            case 169:
                chooseSprite();
                break;
            case 170:
                upSprite = new Animation(414, 8);
                maxSteps = 16;
                zoom = -1;
                break;
            case 171:
                upSprite = new Animation(408, 4);
                maxSteps = 8;
                layer = 2;
                break;
            case 172:
                upSprite = new Animation(402, 4);
                maxSteps = 12;
                break;
            case 173:
                upSprite = new Animation(403, 2);
                maxSteps = 4;
                break;
            case 174:
                upSprite = new Animation(411, 3);
                maxSteps = 12;
                break;
            case 175:
                maxSteps = 15;
                if (target != null) {
                    posX = target.posX;
                    posY = target.posY - target.bodyHeight - 20;
                }
                upSprite = new Animation(25, 80, 40);
                downSprite = new Animation(329, 56, 31);
                leftSprite = new Animation(238, 30, 73);
                rightSprite = new Animation(195, 2);
                break;
            case 176:
                upSprite = new Animation(71, 5);
                maxSteps = 5;
                break;
            case 177:
                // Only variants 0 and 1 load an image; other variants keep whatever upSprite held.
                // Velocity follows the odd/even rule of case 79, but lastStep is set to 0 instead
                // of the variant.
                if (variant == 0) {
                    upSprite = new Animation(GameImage.loadScaled("/interface/pvp3_e.png"), 1);
                } else if (variant == 1) {
                    upSprite = new Animation(GameImage.loadScaled("/interface/pvp4_e.png"), 1);
                }
                velY = -3;
                if (variant % 2 == 1) {
                    velY = -2;
                }
                maxSteps = 18;
                lastStep = 0;
                break;
            case 178:
                // Starts at the target, with threshold at posX + 200 and offsetY at posY - 30.
                // computeSize gets dy reduced by a further randomBelow(20). The target is put in
                // mode 2 and state 2 and given a new dialog, and the lifetime ends at 40 steps.
                upSprite = new Animation(GameImage.loadScaled("/eff/goal.png"), 4);
                maxSteps = 30;
                leftSprite = new Animation(GameImage.loadScaled("/eff/khungthanh.png"), 1);
                downSprite = new Animation(GameImage.loadScaled("/eff/ball.png"), 4);
                posX = target.posX;
                posY = target.posY;
                threshold = posX + 200;
                offsetY = posY - 30;
                velX = 5;
                velY = -1;
                scale = 10;
                computeSize(threshold - posX, offsetY - posY - MathUtil.randomBelow(20), null);
                maxSteps = 40;
                target.mode = 2;
                target.state = 2;
                EffectData perEvent = new EffectData((short)9999, (short)280);
                target.dialog = new Dialog(perEvent, target, null);
                break;
        }
    }

}
