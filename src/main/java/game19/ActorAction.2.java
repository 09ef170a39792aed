/*
 * Configures one visual effect or action for an actor: configureAction reads the inherited counter
 * field as the effect kind and, in one switch, picks the sprite sheets (left, right, up and down
 * sprites), the timing (facing, maxIter, delay) and the starting motion for that kind. Many kinds
 * only assign sprites and counts, while others spawn projectiles through GameView, seed the
 * particles list with Mover2 objects, fill frame sequences or tables, or delegate to helper
 * methods. Several kinds read the position fields, the aim point lastX/lastY, the goal entity or
 * the target character, so these must be set before configureAction runs. Kinds with no case label
 * fall to default and change nothing.
 */
package game19;

public final class ActorAction extends Pursuit {

    /**
     * Named effect kinds used as case labels next to plain numeric labels in the same switch; each
     * constant's value is the counter value its case handles, so changing a value moves that
     * behaviour to another kind.
     */
    private static final int KIND_TWIN = 112;
    private static final int KIND_ROTATE = 113;
    private static final int KIND_DASH_X = 114;
    private static final int KIND_EFFECTS = 116;
    private static final int KIND_FIREWORK = 117;
    private static final int KIND_HALO = 122;
    private static final int KIND_ENERGY = 123;
    private static final int KIND_CLOUD_SPIN = 125;
    private static final int KIND_LINE_STRIP = 126;
    private static final int KIND_CIRCLE = 127;
    private static final int KIND_STRATUM = 132;
    private static final int KIND_GATE_OPEN = 133;
    private static final int KIND_GATE_CLOSE = 134;
    private static final int KIND_SLASH = 135;
    private static final int KIND_HIT_CHECK = 136;
    private static final int KIND_CROWN = 143;
    private static final int KIND_RING = 144;
    private static final int KIND_STAR = 145;
    private static final int KIND_MIXED = 146;
    private static final int KIND_ROW = 147;
    private static final int KIND_GATE_WIDE = 148;
    private static final int KIND_STING = 149;
    private static final int KIND_COLUMN = 150;
    private static final int KIND_BURST = 151;
    private static final int KIND_FRAME = 152;
    private static final int KIND_CHAIN_A = 153;
    private static final int KIND_CHAIN_B = 158;
    private static final int KIND_WAVE2 = 162;
    private static final int KIND_SNOW2 = 166;
    /**
     * Sub-style selector inside a kind. It is a byte, so negative values are possible and case 16
     * treats them as a distinct style. Case 11 overwrites it with a sprite id and the energy kind
     * clamps it to 3.
     */
    private byte variant = 0;
    /**
     * Extra moving pieces created during setup; cases 11, 95, 111 and the mixed kind add Mover2
     * objects here.
     */
    private ObjectList particles = new ObjectList();
    /**
     * Starting frame offset; cases 13 and 20 randomise it so several copies of the same effect do
     * not animate in step.
     */
    private int frameIndex = 0;
    /**
     * Character the effect is aimed at or attached to. Some cases check it for null before use,
     * while others (the sting, column, burst, frame and chain kinds, and case 178) dereference it
     * directly and so need it set.
     */
    private Character target;
    /**
     * Per-step frame list; when a case builds one, maxIter is often set to its length so that
     * there is one entry per step.
     */
    private int[] frameSequence;
    /**
     * Per-step rows of frame indices, where each row may be empty or hold several entries; only
     * the hit-check kind fills it in the code shown.
     */
    private int[][] frameTable6;
    /**
     * Particle count that the spread kinds store and pass to initSpread.
     */
    private int count2 = 0;
    /**
     * Copy of variant that the spread kinds keep before anything else can change variant.
     */
    private int baseVariant;
    /**
     * The spread kinds store this offset pair and pass it to initSpread, so the values stay on the
     * instance after setup.
     */
    private int originX;
    private int originY;

    // Sets up sprites, timing and motion for the current effect kind.
    private void configureAction() {
        // Offset from the current position to the aim point, taken before any case moves posX/posY
        // or refreshes lastX/lastY; case 23 uses it, while cases 13 and 27 recompute their own
        // after updating the aim point.
        int dx = lastX - posX;
        int dy = lastY - posY;
        // Each case returns right after its setup, so at most one kind's settings are applied per
        // call; counter values with no label (for example 43, 67, 94 or 165) reach default and
        // leave every field as it was.
        switch (counter) {
            case 0: {
                // Simple kinds such as this one only choose a sprite sheet, a facing value and an
                // iteration count, with no motion or spawning.
                facing = 2;
                maxIter = 6;
                leftSprite = new SpriteFrames(3, 30, 50);
                return;
            }
            case 1: {
                facing = 1;
                maxIter = 4;
                leftSprite = new SpriteFrames(6, 38, 38);
                return;
            }
            case 2: {
                // Unlike most kinds, this one sets both a left and a right sheet and leaves facing
                // at whatever value it already held.
                leftSprite = new SpriteFrames(195, 40, 27, 40, 27);
                rightSprite = new SpriteFrames(32, 45, 45, 34, 34);
                maxIter = 5;
                return;
            }
            case 3: {
                leftSprite = new SpriteFrames(18, 20, 21);
                facing = 1;
                maxIter = 4;
                return;
            }
            case 4: {
                leftSprite = new SpriteFrames(19, 50, 54, 35, 38);
                // A positive variant swaps in a different sheet and also fires projectile 47,
                // passing variant minus one as its sub-type; for example, variant 2 spawns
                // sub-type 1. A zero or negative variant spawns nothing.
                if (variant > 0) {
                    leftSprite = new SpriteFrames(107, 50, 54, 38, 41);
                    GameView.spawnProjectile((short) 47, (byte) (variant - 1), posX, posY, direction, goal);
                }
                facing = 1;
                maxIter = 5;
                return;
            }

            case 5: {
                leftSprite = new SpriteFrames(21, 20, 21);
                facing = 1;
                maxIter = 4;
                return;
            }

            case 6: {
                // scaleDiv of 100 is chosen first because the position is multiplied by it below,
                // so posX/posY are held a hundred times larger from here on; for example, posX 37
                // becomes 3700.
                scaleDiv = 100;
                leftSprite = new SpriteFrames(298, 24, 24, 6);
                // Variants 1 to 3 add a right sheet; 2 and 3 also replace the left sheet, and only
                // 3 adds an up sheet, so the variants build up in layers.
                if (variant == 1 || variant == 2 || variant == 3) {
                    if (variant == 2 || variant == 3) {
                        leftSprite = new SpriteFrames(299, 26, 26, 2);
                    }
                    rightSprite = new SpriteFrames(27, 24, 24);
                    if (variant == 3) {
                        upSprite = new SpriteFrames(326, 26, 26, 3);
                    }
                }
                // The age is copied from goal only when a goal exists; otherwise the inherited age
                // stays unchanged.
                if (goal != null) {
                    age = goal.age;
                }
                facing = 1;
                maxIter = MathUtil.randomRange(12, 20);
                // The position is scaled before randomizeVelocity is called, so that helper sees
                // the enlarged coordinates.
                posX *= scaleDiv;
                posY *= scaleDiv;
                randomizeVelocity();
                return;
            }

            case 7: {
                // goal is read through targetEntity without a null check at the final step of this
                // case, so this kind needs a non-null goal.
                targetEntity = goal;
                leftSprite = new SpriteFrames(12, 15, 15);
                scaleDiv = 24;
                maxIter = 20;
                // The horizontal nudge moves the start 20 units left when direction is 0 and 20
                // right otherwise; the vertical adjustment here is replaced by the assignment
                // below, which sets posY to the middle of the entity's hit height.
                posY -= 6;
                if (direction == 0) {
                    posX -= 20;
                } else {
                    posX += 20;
                }
                posY = targetEntity.y - targetEntity.hitHeight / 2;
                return;
            }

            case 8: {
                leftSprite = new SpriteFrames(30, 38, 38);
                facing = 2;
                maxIter = 6;
                return;
            }

            case 9: {
                leftSprite = new SpriteFrames(34, 62, 64, 45, 46);
                facing = 2;
                maxIter = 6;
                return;
            }

            case 10: {
                // The sheet id is picked at random from 15 upward, using the result of
                // randomBelow(3) as an offset.
                leftSprite = new SpriteFrames(15 + MathUtil.randomBelow(3), 55, 55, 40, 40);
                facing = 2;
                maxIter = 6;
                return;
            }

            case 11: {
                // Shifting left by one doubles the random value, so variant becomes 14 plus twice
                // it; a result of 0 gives 14 and a result of 1 gives 16, and variant then serves
                // as the particle's sheet id.
                variant = (byte) (14 + (MathUtil.randomBelow(2) << 1));
                Mover2 particle;
                (particle = new Mover2()).posX = posX;
                particle.posY = posY;
                particle.health = 6;
                if (variant == 14) {
                    particle.sprite = new SpriteFrames(variant, 55, 55);
                } else {
                    particle.sprite = new SpriteFrames(variant, 55, 55, 40, 40);
                }
                particles.add(particle);
                facing = 2;
                maxIter = 6;
                // Projectile 93 is spawned in addition to the particle, from the same position and
                // direction.
                GameView.spawnProjectile((short) 93, 0, posX, posY, direction, goal);
                return;
            }

            case 12: {
                leftSprite = new SpriteFrames(36, 28, 28);
                // Variant 1 swaps the sheet and fires projectile 36; other variants only show the
                // default sheet.
                if (variant == 1) {
                    leftSprite = new SpriteFrames(106, 28, 28);
                    GameView.spawnProjectile((short) 36, 0, posX, posY, direction, goal);
                }
                facing = 2;
                maxIter = 6;
                return;
            }

            case 13: {
                // When a target exists, the aim point is refreshed to the target's horizontal
                // position and the middle of its hit height, which is why the offset is recomputed
                // below instead of reusing dx/dy from the top.
                if (target != null) {
                    lastX = target.x;
                    lastY = target.y - target.hitHeight / 2;
                }
                // The offset is taken after the refresh so that computeSize aims at where the
                // target is now.
                int dx2 = lastX - posX;
                int dy2 = lastY - posY;
                // Variants 3 to 5 use one set of sheets, with 4 and 5 swapping the left sheet and
                // 5 swapping the right; variants 1 and 2 add a right sheet (and an up sheet for 2)
                // over the default left sheet.
                if (variant == 3 || variant == 4 || variant == 5) {
                    rightSprite = new SpriteFrames(69, 14, 48);
                    upSprite = new SpriteFrames(27, 24, 32);
                    leftSprite = new SpriteFrames(275, 35, 25);
                    if (variant == 4 || variant == 5) {
                        leftSprite = new SpriteFrames(318, 35, 25);
                    }

                    if (variant == 5) {
                        rightSprite = new SpriteFrames(410, 3);
                    }
                } else {
                    if (variant == 1 || variant == 2) {
                        rightSprite = new SpriteFrames(69, 14, 48);
                        if (variant == 2) {
                            upSprite = new SpriteFrames(27, 24, 32);
                        }
                    }
                    leftSprite = new SpriteFrames(44, 25, 15);
                }
                facing = 1;
                scaleDiv = 12;
                computeSize(dx2, dy2, null);
                // The random start frame is drawn from leftSprite.frameCount, so it has to follow
                // the sheet selection above.
                frameIndex = MathUtil.randomBelow(leftSprite.frameCount);
                return;
            }

            case 14: {
                leftSprite = new SpriteFrames(42, 53, 48);
                // A positive accumY is paired with a short run of four steps here; case 18 uses a
                // negative value instead.
                accumY = 4;
                maxIter = 4;
                facing = 2;
                return;
            }

            case 15: {
                // Only the goal link and a step count are set; no sprite is assigned in this kind.
                targetEntity = goal;
                maxIter = 15;
                return;
            }

            case 16: {
                maxIter = 3;
                // A negative variant selects the taller 301 sheet; zero and positive variants use
                // 300.
                if (variant < 0) {
                    leftSprite = new SpriteFrames(301, 80, 32, 3);
                } else {
                    leftSprite = new SpriteFrames(300, 80, 25, 3);
                }
                if (goal != null) {
                    age = goal.age;
                }
                facing = 2;
                // Horizontal speed is 4 toward direction 2 and -4 for any other direction.
                velX = -4;
                if (direction == 2) {
                    velX = 4;
                }
                return;
            }

            case 17: {
                leftSprite = new SpriteFrames(39, 53, 28);
                // The step count is taken directly from variant, so the caller sets the duration
                // through variant.
                maxIter = variant;
                delay = -1;
                return;
            }

            case 18: {
                leftSprite = new SpriteFrames(33, 62, 42, 40, 27);
                maxIter = 10;
                facing = 2;
                accumY = -2;
                return;
            }

            case 19: {
                // Variants other than 0 and 1 assign no sheets here and keep any sheets already
                // set.
                if (variant == 0) {
                    leftSprite = new SpriteFrames(14, 55, 55);
                    rightSprite = new SpriteFrames(15, 55, 55, 40, 40);
                } else if (variant == 1) {
                    leftSprite = new SpriteFrames(16, 55, 55, 40, 40);
                    rightSprite = new SpriteFrames(17, 55, 55, 40, 40);
                }
                maxIter = 8;
                facing = 2;
                return;
            }

            case 20: {
                leftSprite = new SpriteFrames(49, 70, 70, 50, 50);
                facing = 2;
                maxIter = 6;
                // Start frame is randomised between 0 and 7 as drawn by randomBelow(8).
                frameIndex = MathUtil.randomBelow(8);
                return;
            }

            case 21: {
                // Kinds that need more setup hand it to a helper method and return straight away.
                setupSpinner();
                return;
            }

            case 22: {
                setupVariant();
                return;
            }

            case 23: {
                // scaleDiv must be set before setupBurst and computeSize run; computeSize receives
                // the offset measured at the top of the method.
                scaleDiv = 14;
                setupBurst();
                computeSize(dx, dy, null);
                return;
            }

            case 24: {
                setupPosition();
                return;
            }

            case 25: {
                // Variant 4 uses its own sheet; variants 1 to 3 add a right sheet, 2 and 3 also
                // add an up sheet, and the rest use only the default left sheet.
                if (variant == 4) {
                    leftSprite = new SpriteFrames(281, 29, 50);
                } else {
                    leftSprite = new SpriteFrames(68, 28, 44);
                    if (variant == 1 || variant == 2 || variant == 3) {
                        rightSprite = new SpriteFrames(69, 14, 48);
                        if (variant == 2 || variant == 3) {
                            upSprite = new SpriteFrames(27, 24, 32);
                        }
                    }
                }
                // anchorX sits 5 units behind the position, on the right when direction is 0 and
                // on the left otherwise; for example, posX 100 with direction 0 gives 105.
                anchorX = posX - 5;
                if (direction == 0) {
                    anchorX = posX + 5;
                }

                facing = 2;
                maxIter = 6;
                if (variant == 3) {
                    maxIter = 4;
                }
                return;
            }

            case 26: {
                if (variant == 2) {
                    leftSprite = new SpriteFrames(278, 70, 70);
                } else if (variant == 3) {
                    leftSprite = new SpriteFrames(279, 70, 70);
                } else if (variant == 4) {
                    leftSprite = new SpriteFrames(420, 70, 70);
                } else {
                    leftSprite = new SpriteFrames(70, 52, 60, 36, 41);
                }

                facing = 1;
                maxIter = 6;
                // Entries left at zero mean the sequence reads 0, 1, 2, 0, 3 over five steps.
                int[] sequence = new int[5];
                sequence[1] = 1;
                sequence[2] = 2;
                sequence[4] = 3;
                frameSequence = sequence;
                // Variant 1 shortens the run to four steps and uses the sequence 0, 2, 0.
                if (variant == 1) {
                    maxIter = 4;
                    int[] sequence1 = new int[3];
                    sequence1[1] = 2;
                    frameSequence = sequence1;
                }
                return;
            }

            case 27: {
                // Same refresh-then-measure order as case 13, but this kind aims at the target's
                // base y rather than its middle.
                if (target != null) {
                    lastX = target.x;
                    lastY = target.y;
                }
                int dx2 = lastX - posX;
                int dy2 = lastY - posY;
                leftSprite = new SpriteFrames(72, 32, 60);
                rightSprite = new SpriteFrames(27, 24, 32);
                facing = 2;
                scaleDiv = 12;
                computeSize(dx2, dy2, null);
                return;
            }

            case 28: {
                facing = 1;
                leftSprite = new SpriteFrames(9, 63, 21);
                maxIter = 24;
                accumY = -3;
                // The position moves to the middle of targetEntity only if one is already set,
                // since this case does not assign it; the projectile below is spawned from the
                // updated position.
                if (targetEntity != null) {
                    posX = targetEntity.x;
                    posY = targetEntity.y - targetEntity.hitHeight / 2;
                }
                GameView.spawnProjectile((short) 50, 0, posX, posY, direction, goal);
                return;
            }

            case 29: {
                // anchorX and spreadX record the starting point of this kind.
                anchorX = posX;
                spreadX = posY;
                maxIter = 20;
                leftSprite = new SpriteFrames(74, 60, 74);
                rightSprite = new SpriteFrames(75, 82, 25);
                upSprite = new SpriteFrames(18, 20, 21);
                return;
            }

            case 30: {
                // The spread kinds keep their centre in thousandths (posX times 1000) and store
                // their parameters in fields before calling initSpread; this one uses scaleDiv 5,
                // offsets 10 and 20, a zero fourth argument and 4 particles.
                baseVariant = variant;
                anchorX = posX * 1000;
                spreadX = posY * 1000;
                maxIter = MathUtil.randomRange(4, 6);
                scaleDiv = 5;
                originX = 10;
                originY = 20;
                count2 = 4;
                initSpread(scaleDiv, originX, originY, 0, count2);
                return;
            }

            case 31: {
                fireRain();
                return;
            }

            case 32: {
                fireSingle();
                return;
            }

            case 33: {
                maxIter = 8;
                targetEntity = goal;
                return;
            }

            case 34: {
                leftSprite = new SpriteFrames(104, 30, 30);
                facing = 2;
                maxIter = 6;
                return;
            }

            case 35: {
                leftSprite = new SpriteFrames(89, 28, 44);
                facing = 2;
                maxIter = 6;
                return;
            }

            case 36: {
                if (variant == 1) {
                    leftSprite = new SpriteFrames(283, 22, 28);
                } else {
                    leftSprite = new SpriteFrames(78, 22, 28);
                }

                // Horizontal drift is random, paired with an upward accumY of -3 and a random
                // lifetime.
                velX = MathUtil.randomNonZero(2);
                accumY = -3;
                maxIter = MathUtil.randomRange(7, 12);
                return;
            }

            case 37: {
                anchorX = posX;
                spreadX = posY;
                maxIter = 20;
                leftSprite = new SpriteFrames(69, 14, 48);
                if (variant == 1) {
                    rightSprite = new SpriteFrames(103, 35, 19, 35, 19);
                    upSprite = new SpriteFrames(18, 20, 21);
                } else {
                    rightSprite = new SpriteFrames(102, 35, 19);
                }
                return;
            }

            case 38: {
                maxIter = 5;
                if (variant == 1) {
                    leftSprite = new SpriteFrames(104, 30, 30);
                } else if (variant == 2) {
                    leftSprite = new SpriteFrames(243, 36, 36);
                } else if (variant == 3) {
                    leftSprite = new SpriteFrames(82, 30, 30);
                } else {
                    leftSprite = new SpriteFrames(82, 30, 30);
                }
                return;
            }

            case 39: {
                maxIter = 8;
                // When a target exists, the effect sits 20 units above the top of its hit box; for
                // example, y 200 with hitHeight 40 gives posY 140.
                if (target != null) {
                    posX = target.x;
                    posY = target.y - target.hitHeight - 20;
                }
                if (variant == 3) {
                    leftSprite = new SpriteFrames(25, 80, 40);
                } else if (variant == 2) {
                    leftSprite = new SpriteFrames(328, 38, 27);
                } else {
                    leftSprite = new SpriteFrames(95, 32, 27);
                }
                return;
            }

            case 40: {
                maxIter = 6;
                if (target != null) {
                    posX = target.x;
                    posY = target.y - target.hitHeight - 20;
                }
                if (variant == 2) {
                    leftSprite = new SpriteFrames(328, 38, 27);
                    rightSprite = new SpriteFrames(329, 56, 31);
                } else {
                    leftSprite = new SpriteFrames(95, 32, 27);
                    rightSprite = new SpriteFrames(97, 56, 31);
                }
                // The up sheet is the same for every variant; only the left and right sheets
                // differ between variant 2 and the rest.
                upSprite = new SpriteFrames(96, 28, 79, 1);
                return;
            }

            case 41: {
                maxIter = 4;
                leftSprite = new SpriteFrames(93, 64, 48, 41, 31);
                return;
            }

            case 42: {
                maxIter = 4;
                leftSprite = new SpriteFrames(98, 78, 70, 56, 50);
                return;
            }

            case 44: {
                maxIter = 9;
                targetEntity = goal;
                return;
            }

            case 45: {
                delay = -1;
                leftSprite = new SpriteFrames(168, 112, 69, 89, 55);
                maxIter = 8;
                facing = 2;
                return;
            }

            // Two kind values share the same helper and therefore the same setup.
            case 46:
            case 159:
            {
                fireSweep();
                return;
            }
            case 47: {
                fireMirrorPair();
                return;
            }


            case 48: {
                spawnFlock();
                return;
            }

            case 49: {
                aimAtTarget();
                return;
            }

            case 50: {
                spawnEmbers();
                return;
            }

            case 51: {
                // Like case 7, this kind reads goal's position without a null check, so goal must
                // be set.
                targetEntity = goal;
                maxIter = 16;
                if (direction == 0) {
                    posX -= 20;
                } else {
                    posX += 20;
                }
                posY = targetEntity.y - targetEntity.hitHeight / 2;
                rightSprite = new SpriteFrames(23, 24, 24);
                leftSprite = new SpriteFrames(27, 24, 24);
                return;
            }

            case 52: {
                leftSprite = new SpriteFrames(118, 62, 64, 47, 48);
                maxIter = 8;
                facing = 2;
                // Projectile 63 is fired from the effect's own position; case 58 fires the same
                // projectile with a different sheet.
                GameView.spawnProjectile((short) 63, 0, posX, posY, direction, goal);
                return;
            }

            case 53: {
                leftSprite = new SpriteFrames(121, 32, 32);
                maxIter = 12;
                facing = 2;
                return;
            }

            case 54: {
                spawnSparks();
                return;
            }

            case 55: {
                leftSprite = new SpriteFrames(100, 15, 20);
                maxIter = 10;
                facing = 2;
                if (target != null) {
                    posX = target.x;
                    posY = target.y;
                }
                return;
            }

            case 56: {
                leftSprite = new SpriteFrames(8, 40, 47, 40, 47);
                maxIter = 4;
                // The target is stunned only if one exists and its state is not 4.
                if (target != null && target.state != 4) {
                    target.stunned = true;
                }
                return;
            }

            case 57: {
                leftSprite = new SpriteFrames(107, 50, 54, 38, 41);
                maxIter = 10;
                facing = 2;
                return;
            }

            case 58: {
                leftSprite = new SpriteFrames(138, 62, 64, 47, 48);
                maxIter = 8;
                facing = 2;
                GameView.spawnProjectile((short) 63, 0, posX, posY, direction, goal);
                return;
            }

            case 59:
            case 107:
            {
                setupAttack();
                return;
            }
            case 60: {
                setupSwarm();
                return;
            }

            case 61: {
                facing = 1;
                maxIter = 4;
                leftSprite = new SpriteFrames(143, 38, 38);
                return;
            }

            case 62: {
                delay = -1;
                // The sheet depends on the current level: level 2 uses sheet 154 and every other
                // level uses 151.
                if (MapRegion.currentLevel == 2) {
                    leftSprite = new SpriteFrames(154, 20, 15);
                } else {
                    leftSprite = new SpriteFrames(151, 20, 15);
                }
                // The step count grows with horizontal distance and is forced to be odd; for
                // example, a distance of 95 gives 9 + 20 = 29, which stays, while a distance of
                // 100 gives 30, which becomes 31.
                maxIter = MathUtil.abs(lastX - posX) / 10 + 20;
                if (maxIter % 2 == 0) {
                    maxIter++;
                }
                // Speed is 10 toward lastX: positive unless the aim point lies left of the start.
                velX = 10;
                if (lastX < posX) {
                    velX = -10;
                }
                return;
            }

            case 63: {
                delay = -1;
                // Variants 0 to 2, and any negative value, get a random scale; larger variants use
                // their own value as the scale.
                if (variant <= 2) {
                    scale = MathUtil.randomBelow(3);
                } else {
                    scale = variant;
                }

                leftSprite = new SpriteFrames(245, 25, 21, 3);
                maxIter = MathUtil.randomRange(30, 50);
                return;
            }

            case 64: {
                if (variant == 1) {
                    leftSprite = new SpriteFrames(279, 70, 70);
                } else if (variant == 2) {
                    leftSprite = new SpriteFrames(420, 70, 70);
                } else {
                    leftSprite = new SpriteFrames(169, 52, 60, 40, 46);
                }
                facing = 1;
                maxIter = 4;
                return;
            }

            case 65: {
                leftSprite = new SpriteFrames(171, 153, 84, 100, 54);
                facing = 2;
                maxIter = 8;
                delay = -1;
                return;
            }

            case 66: {
                delay = -1;
                leftSprite = new SpriteFrames(226, 13, 11, 3);
                maxIter = MathUtil.randomRange(15, 20);
                return;
            }

            case 68: {
                leftSprite = new SpriteFrames(177, 48, 56, 40, 47);
                maxIter = 8;
                facing = 2;
                GameView.spawnProjectile((short) 59, 0, posX, posY - 10, direction, goal);
                return;
            }

            case 69: {
                // The start time is captured before startDash(2) runs, and tier is set only after
                // the dash has started.
                startTime = GameMain.lastTickMillis;
                startDash(2);
                tier = 3000;
                return;
            }

            case 70: {
                maxIter = 40;
                startDash(5);
                return;
            }

            case 71: {
                leftSprite = new SpriteFrames(190, 30, 30);
                maxIter = 6;
                facing = 2;
                return;
            }

            case 72: {
                maxIter = 3;
                leftSprite = new SpriteFrames(191, 60, 17);
                facing = 2;
                velX = -3;
                if (direction == 2) {
                    velX = 3;
                }
                return;
            }

            case 73: {
                scaleDiv = 2;
                // Steps equal the horizontal distance divided by 2 plus one, so a distance of 9
                // gives 4 + 1 = 5 and a distance of 0 still gives one step; case 74 is the same
                // but also sets delay to -1.
                maxIter = MathUtil.abs(lastX - posX) / scaleDiv + 1;
                return;
            }

            case 74: {
                scaleDiv = 2;
                maxIter = MathUtil.abs(lastX - posX) / scaleDiv + 1;
                delay = -1;
                return;
            }

            case 75: {
                scaleDiv = 5;
                leftSprite = new SpriteFrames(192, 25, 25);
                rightSprite = new SpriteFrames(51, 9, 9);
                upSprite = new SpriteFrames(52, 5, 5);
                // Cases 75 and 78 share sheets and aim at lastX/lastY; only scaleDiv differs (5
                // here, 8 there).
                computeSize(lastX - posX, lastY - posY, null);
                return;
            }

            case 76: {
                spawnScatter();
                return;
            }

            case 77: {
                facing = 2;
                leftSprite = new SpriteFrames(85, 34, 34, 28, 28);
                maxIter = 12;
                return;
            }

            case 78: {
                scaleDiv = 8;
                leftSprite = new SpriteFrames(192, 25, 25);
                rightSprite = new SpriteFrames(51, 9, 9);
                upSprite = new SpriteFrames(52, 5, 5);
                computeSize(lastX - posX, lastY - posY, null);
                return;
            }

            case 79: {
                // The level-up sheet is loaded once into the shared UiRenderer field and reused by
                // later calls of this kind.
                if (UiRenderer.fontSet81 == null) {
                    UiRenderer.fontSet81 = new SpriteFrames(GameImage.loadResource("/interface/levelup.png"), 115, 35);
                }
                leftSprite = UiRenderer.fontSet81;
                accumY = -3;
                // Odd variants rise at -2 and even ones at -3; because Java's remainder keeps the
                // sign, a negative odd variant gives -1 and therefore also gets -3.
                if (variant % 2 == 1) {
                    accumY = -2;
                }
                maxIter = 18;
                scale = variant;
                return;
            }

            case 80: {
                leftSprite = new SpriteFrames(11, 40, 50);
                maxIter = 4;
                facing = 2;
                return;
            }

            case 81: {
                leftSprite = new SpriteFrames(106, 28, 28);
                maxIter = 6;
                facing = 2;
                return;
            }

            case 82: {
                leftSprite = new SpriteFrames(198, 40, 40);
                rightSprite = new SpriteFrames(85, 34, 34, 28, 28);
                maxIter = 6;
                facing = 2;
                return;
            }

            case 83: {
                spawnCells();
                return;
            }
            case 84: {
                spawnCluster();
                return;
            }

            case 85: {
                baseVariant = variant;
                // Same spread setup as case 30 except that initSpread's fourth argument is 10, and
                // this kind also sets its own left and right sheets.
                anchorX = posX * 1000;
                spreadX = posY * 1000;
                maxIter = MathUtil.randomRange(4, 6);
                scaleDiv = 5;
                originX = 10;
                originY = 20;
                count2 = 4;
                initSpread(scaleDiv, originX, originY, 10, count2);
                leftSprite = new SpriteFrames(51, 9, 9);
                rightSprite = new SpriteFrames(52, 5, 5);
                return;
            }

            case 86: {
                facing = 2;
                maxIter = 6;
                leftSprite = new SpriteFrames(84, 64, 40);
                return;
            }

            case 87: {
                scaleDiv = 100;
                leftSprite = new SpriteFrames(80, 30, 15);
                facing = 2;
                maxIter = MathUtil.randomRange(6, 12);
                // As in case 6, the position is scaled by 100 before randomizeVelocity, here with
                // a shorter random lifetime of 6 to 12.
                posX *= scaleDiv;
                posY *= scaleDiv;
                randomizeVelocity();
                return;
            }

            case 88: {
                leftSprite = new SpriteFrames(46, 70, 100, 49, 70);
                // Zero entries mean the 21 steps show frame 0 three times, frame 1 three times,
                // frame 2 seven times, frame 3 three times and frame 4 five times.
                int[] sequence = new int[21];
                sequence[3] = 1;
                sequence[4] = 1;
                sequence[5] = 1;
                sequence[6] = 2;
                sequence[7] = 2;
                sequence[8] = 2;
                sequence[9] = 2;
                sequence[10] = 2;
                sequence[11] = 2;
                sequence[12] = 2;
                sequence[13] = 3;
                sequence[14] = 3;
                sequence[15] = 3;
                sequence[16] = 4;
                sequence[17] = 4;
                sequence[18] = 4;
                sequence[19] = 4;
                sequence[20] = 4;
                frameSequence = sequence;
                // The step count follows the sequence length (21), so the list and the duration
                // stay in sync.
                maxIter = frameSequence.length;
                // Projectile 17 receives a random parameter between 20 and 30; case 142 spawns it
                // the same way.
                GameView.spawnProjectile((short) 17, MathUtil.randomRange(20, 30), posX, posY, direction, goal);
                return;
            }

            case 89: {
                leftSprite = new SpriteFrames(34, 62, 64, 45, 46);
                maxIter = 6;
                facing = 2;
                return;
            }

            case 90: {
                if (variant == 1) {
                    leftSprite = new SpriteFrames(195, 40, 27, 40, 27);
                } else {
                    leftSprite = new SpriteFrames(26, 40, 20);
                }
                facing = 2;
                maxIter = 4;
                return;
            }

            case 91: {
                maxIter = 4;
                // Index 3 stays zero, so the sequence runs 4, 3, 2, 0.
                int[] sequence = new int[4];
                sequence[0] = 4;
                sequence[1] = 3;
                sequence[2] = 2;
                frameSequence = sequence;
                leftSprite = new SpriteFrames(121, 32, 32);
                return;
            }

            case 92: {
                maxIter = 4;
                // Four steps that show frame 4 twice and then frame 5 twice.
                frameSequence = new int[]{4, 4, 5, 5};
                leftSprite = new SpriteFrames(85, 34, 34, 28, 28);
                return;
            }

            case 93: {
                fireScatter();
                return;
            }

            case 95: {
                // Between 5 and 8 particles are created, each with its own random start offset and
                // an upward stepY of 2 to 4.
                int count = MathUtil.randomRange(5, 8);
                for (int index = 0; index < count; index++) {
                    Mover2 particle = new Mover2(MathUtil.randomNonZero(20), MathUtil.randomBelow(10));
                    // copy refers to the same Mover2 as particle, so both assignments change that
                    // one object.
                    Mover2 copy = particle;
                    // maxFrames takes the particle's random starting y, so each particle gets a
                    // different value.
                    particle.maxFrames = particle.posY;
                    copy.stepY = -MathUtil.randomRange(2, 4);
                    particles.add(copy);
                }
                return;
            }

            case 96: {
                fireBeam();
                return;
            }

            case 97: {
                setupFlare();
                return;
            }

            case 98: {
                leftSprite = new SpriteFrames(92, 64, 126, 45, 89, 1);
                rightSprite = new SpriteFrames(99, 32, 32);
                maxIter = 16;
                return;
            }

            case 99: {
                leftSprite = new SpriteFrames(201, 64, 50, 45, 35);
                rightSprite = new SpriteFrames(202, 40, 92, 30, 69, 1);
                upSprite = new SpriteFrames(99, 32, 32);
                maxIter = 12;
                return;
            }

            case 100: {
                leftSprite = new SpriteFrames(144, 37, 55);
                facing = 3;
                maxIter = 6;
                return;
            }

            case 101: {
                fireFan();
                return;
            }

            case 102: {
                aimAtTarget2();
                return;
            }

            case 103: {
                initShape();
                return;
            }

            case 104: {
                fireLine();
                return;
            }

            case 105: {
                fireWave();
                return;
            }

            case 106: {
                maxIter = 10;
                leftSprite = new SpriteFrames(101, 40, 47);
                return;
            }

            case 108: {
                // On low graphics settings the effect is marked paused before its helper runs; the
                // same check guards kinds 109, 110 and 115.
                if (GameMain.isLowGraphics()) {
                    paused = true;
                }
                fireZigzag();
                return;
            }

            // Kinds 110 and 115 share setupAttack with 59 and 107 but add the low-graphics pause
            // check first.
            case 110:
            case 115: {
                if (GameMain.isLowGraphics()) {
                    paused = true;
                }
                setupAttack();
                return;
            }

            case 109: {
                if (GameMain.isLowGraphics()) {
                    paused = true;
                }
                leftSprite = new SpriteFrames(223, 19, 15);
                facing = 2;
                // The step count is the sheet's frame count times facing (2), so each frame lasts
                // two steps.
                maxIter = leftSprite.frameCount * facing;
                // The anchor moves up by the sprite height, and for direction 2 also left by its
                // width.
                posY -= leftSprite.height;
                if (direction == 2) {
                    posX -= leftSprite.width;
                }
                return;
            }

            case 111: {
                maxIter = 60;
                leftSprite = new SpriteFrames(238, 30, 73);
                rightSprite = new SpriteFrames(67, 3, 25, 1);
                upSprite = new SpriteFrames(239, 38, 22, 38, 22);
                // Three particles start near the effect with a strong upward step of 12 to 20;
                // each draws a random maxHealth below rightSprite's frame count, so rightSprite
                // must be set first.
                for (int index = 0; index < 3; index++) {
                    Mover2 particle;
                    (particle = new Mover2(MathUtil.randomNonZero(20), -5 + MathUtil.randomBelow(10))).stepY = -MathUtil.randomRange(12, 20);
                    particle.maxHealth = MathUtil.randomBelow(rightSprite.frameCount);
                    particles.add(particle);
                }
                return;
            }

            case KIND_TWIN: {
                delay = -1;
                leftSprite = new SpriteFrames(246, 49, 21, 35, 15, 4);
                maxIter = 40;
                return;
            }

            case KIND_ROTATE: {
                leftSprite = new SpriteFrames(252, 62, 64, 40, 41);
                rightSprite = new SpriteFrames(174, 40, 40, 4);
                scaleDiv = 12;
                if (variant == 2) {
                    scaleDiv = 14;
                }
                maxIter = 10;
                // headingStep starts at a random value drawn by randomBelow(90); variant 2 uses
                // scaleDiv 14 instead of 12.
                headingStep = MathUtil.randomBelow(90);
                return;
            }

            case KIND_DASH_X: {
                // Speed is 3, negated when direction is 0.
                velX = 3;
                if (direction == 0) {
                    velX = -3;
                }
                leftSprite = new SpriteFrames(259, 30, 14);
                maxIter = 4;
                facing = 2;
                return;
            }

            case KIND_EFFECTS: {
                if (variant == 1) {
                    delay = -1;
                }
                leftSprite = new SpriteFrames(268, 24, 32);
                maxIter = 20;
                return;
            }

            case KIND_FIREWORK: {
                delay = -1;
                leftSprite = new SpriteFrames(269, 24, 10);
                // Scale becomes 1 only when randomBelow(3) returns 0; otherwise the scale stays as
                // it was.
                if (MathUtil.randomBelow(3) == 0) {
                    scale = 1;
                }
                maxIter = MathUtil.randomRange(16, 30);
                return;
            }

            case 118: {
                leftSprite = new SpriteFrames(144, 37, 55);
                facing = 3;
                maxIter = 6;
                return;
            }

            case 119: {
                buildSegments();
                return;
            }

            case 120: {
                setupTargets();
                return;
            }

            case 121: {
                // This kind sets a five-entry sequence and 16 steps but assigns no sheet.
                frameSequence = new int[]{-1448732, -659216, -198408, -1, -1};
                maxIter = 16;
                return;
            }

            case KIND_HALO: {
                maxIter = 10;
                facing = 2;
                leftSprite = new SpriteFrames(289, 60, 60, 3);
                return;
            }

            case KIND_ENERGY: {
                maxIter = 8;
                facing = 2;
                leftSprite = new SpriteFrames(290, 60, 60, 4);
                // Variants above 3 are clamped to 3; smaller values are kept.
                if (variant > 3) {
                    variant = 3;
                }
                return;
            }

            case 124: {
                leftSprite = new SpriteFrames(246, 49, 21, 4);
                // With unset entries zero, the 28 steps read 3, 1, 0, then frame 5 for 21 steps,
                // then 0, 1, 2, 3.
                int[] sequence = new int[28];
                sequence[0] = 3;
                sequence[1] = 1;
                sequence[3] = 5;
                sequence[4] = 5;
                sequence[5] = 5;
                sequence[6] = 5;
                sequence[7] = 5;
                sequence[8] = 5;
                sequence[9] = 5;
                sequence[10] = 5;
                sequence[11] = 5;
                sequence[12] = 5;
                sequence[13] = 5;
                sequence[14] = 5;
                sequence[15] = 5;
                sequence[16] = 5;
                sequence[17] = 5;
                sequence[18] = 5;
                sequence[19] = 5;
                sequence[20] = 5;
                sequence[21] = 5;
                sequence[22] = 5;
                sequence[23] = 5;
                sequence[25] = 1;
                sequence[26] = 2;
                sequence[27] = 3;
                frameSequence = sequence;
                maxIter = frameSequence.length;
                delay = -1;
                return;
            }

            case KIND_CLOUD_SPIN: {
                // The 18 steps read 0, 1, 2, 3, then frame 4 for ten steps, then 3, 2, 1, 0, so
                // the animation rises, holds and falls back.
                int[] sequence = new int[18];
                sequence[1] = 1;
                sequence[2] = 2;
                sequence[3] = 3;
                sequence[4] = 4;
                sequence[5] = 4;
                sequence[6] = 4;
                sequence[7] = 4;
                sequence[8] = 4;
                sequence[9] = 4;
                sequence[10] = 4;
                sequence[11] = 4;
                sequence[12] = 4;
                sequence[13] = 4;
                sequence[14] = 3;
                sequence[15] = 2;
                sequence[16] = 1;
                frameSequence = sequence;
                maxIter = frameSequence.length;
                leftSprite = new SpriteFrames(294, 57, 57, 3);
                return;
            }

            case KIND_LINE_STRIP: {
                fireEffectRows();
                return;
            }

            case KIND_CIRCLE: {
                fireRadial();
                return;
            }

            case 128: {
                fireDebris();
                return;
            }

            // Kind 129 has a label but no setup, unlike unlisted kinds, which reach default.
            case 129: {
                return;
            }

            case 130: {
                setupLayout();
                return;
            }

            case 131: {
                leftSprite = new SpriteFrames(306, 38, 22, 3);
                return;
            }

            case KIND_STRATUM: {
                leftSprite = new SpriteFrames(309, 78, 70, 4);
                // Variant 0 moves at 6 for 4 steps; any other variant moves at 16 for 16 steps,
                // positive toward direction 2 in both cases.
                if (variant == 0) {
                    maxIter = 4;
                    facing = 1;
                    velX = -6;
                    if (direction == 2) {
                        velX = 6;
                    }
                } else {
                    maxIter = 16;
                    facing = 1;
                    velX = -16;
                    if (direction == 2) {
                        velX = 16;
                    }
                }
                return;
            }

            case KIND_GATE_OPEN: {
                // Variant 1 uses the narrow sheet 314; any other variant uses the wide 312 sheet.
                if (variant == 1) {
                    leftSprite = new SpriteFrames(314, 96, 39);
                } else {
                    leftSprite = new SpriteFrames(312, 121, 77);
                }
                maxIter = 30;
                delay = -1;
                return;
            }

            case KIND_GATE_CLOSE: {
                leftSprite = new SpriteFrames(314, 96, 39);
                rightSprite = new SpriteFrames(315, 77, 54, 3);
                maxIter = 30;
                delay = -1;
                return;
            }

            case KIND_SLASH: {
                leftSprite = new SpriteFrames(320, 62, 44);
                maxIter = 4;
                facing = 2;
                velX = -20;
                if (direction == 2) {
                    velX = 20;
                }
                return;
            }

            case KIND_HIT_CHECK: {
                leftSprite = new SpriteFrames(321, 52, 70, 3);
                facing = 1;
                // Each of the 20 rows lists the frames for one step: most rows hold one entry or
                // none, while rows 13 to 15 and 17 to 19 hold three, for example row 14 reads 0,
                // 2, 4.
                int[][] table = new int[20][];
                table[0] = new int[1];
                table[1] = new int[]{3};
                table[2] = new int[0];
                table[3] = new int[0];
                table[4] = new int[0];
                table[5] = new int[]{1};
                table[6] = new int[]{4};
                table[7] = new int[0];
                table[8] = new int[0];
                table[9] = new int[0];
                table[10] = new int[]{2};
                table[11] = new int[]{5};
                table[12] = new int[0];
                table[13] = new int[]{3, 2, 1};
                int[] row14 = new int[3];
                row14[1] = 2;
                row14[2] = 4;
                table[14] = row14;
                table[15] = new int[]{3, 5, 4};
                table[16] = new int[0];
                table[17] = new int[]{3, 2, 1};
                int[] row18 = new int[3];
                row18[1] = 2;
                row18[2] = 4;
                table[18] = row18;
                table[19] = new int[]{3, 5, 4};
                frameTable6 = table;
                // One step per row, so maxIter is 20.
                maxIter = frameTable6.length;
                return;
            }

            case 140:
            case 167:
            {
                buildTable();
                return;
            }
            case 137: {
                fireTwin();
                return;
            }

            case 138: {
                maxIter = 5;
                leftSprite = new SpriteFrames(243, 36, 36, 4);
                return;
            }

            case 139: {
                if (variant == 1) {
                    leftSprite = new SpriteFrames(407, 52, 199, 1);
                } else {
                    leftSprite = new SpriteFrames(327, 38, 198, 1);
                }
                // Variant 1 gets 10 steps reading 0, 0, -1, 1, -1, 0, 0, -1, 1, 1; other variants
                // get 9 steps reading 0, 0, -1, 1, -1, 2, 2, -1, 3, with the step count set to the
                // chosen length.
                if (variant == 1) {
                    int[] sequence = new int[10];
                    sequence[2] = -1;
                    sequence[3] = 1;
                    sequence[4] = -1;
                    sequence[7] = -1;
                    sequence[8] = 1;
                    sequence[9] = 1;
                    frameSequence = sequence;
                } else {
                    int[] sequence = new int[9];
                    sequence[2] = -1;
                    sequence[3] = 1;
                    sequence[4] = -1;
                    sequence[5] = 2;
                    sequence[6] = 2;
                    sequence[7] = -1;
                    sequence[8] = 3;
                    frameSequence = sequence;
                }
                maxIter = frameSequence.length;
                return;
            }

            case 141: {
                // mode takes the variant and is passed into the sheet constructor as well.
                mode = variant;
                leftSprite = new SpriteFrames(335, 80, 80, (byte) 2, mode);
                maxIter = 8;
                facing = 2;
                return;
            }

            case 142: {
                leftSprite = new SpriteFrames(46, 70, 100, 49, 70);
                // Variant 1 gets 15 steps: frame 0 twice, frame 1 eleven times, then frame 4
                // twice; other variants get 11 steps: frame 0 nine times, then frame 4 twice.
                if (variant == 1) {
                    int[] sequence = new int[15];
                    sequence[2] = 1;
                    sequence[3] = 1;
                    sequence[4] = 1;
                    sequence[5] = 1;
                    sequence[6] = 1;
                    sequence[7] = 1;
                    sequence[8] = 1;
                    sequence[9] = 1;
                    sequence[10] = 1;
                    sequence[11] = 1;
                    sequence[12] = 1;
                    sequence[13] = 4;
                    sequence[14] = 4;
                    frameSequence = sequence;
                } else {
                    int[] sequence = new int[11];
                    sequence[9] = 4;
                    sequence[10] = 4;
                    frameSequence = sequence;
                }
                maxIter = frameSequence.length;
                GameView.spawnProjectile((short) 17, MathUtil.randomRange(20, 30), posX, posY, direction, goal);
                return;
            }

            case KIND_CROWN: {
                // Only variants 0 to 11 map to a sheet, numbered 338 plus the variant (variant 5
                // gives 345); any other value pauses the effect instead.
                if (variant >= 0 && variant <= 11) {
                    leftSprite = new SpriteFrames(338 + variant, 1);
                    maxIter = 30;
                    accumY = -9 + MathUtil.randomNonZero(3);
                } else {
                    paused = true;
                }
                return;
            }

            case KIND_RING: {
                // Ring spread: scaleDiv 7, offsets 15 and 20, and 8 particles, with delay -1; the
                // star kind below uses 5, 10 and 15 with 4 particles.
                baseVariant = variant;
                delay = -1;
                anchorX = posX * 1000;
                spreadX = posY * 1000;
                maxIter = MathUtil.randomRange(4, 6);
                scaleDiv = 7;
                originX = 15;
                originY = 20;
                count2 = 8;
                initSpread(scaleDiv, originX, originY, 0, count2);
                return;
            }

            case KIND_STAR: {
                baseVariant = variant;
                delay = -1;
                anchorX = posX * 1000;
                spreadX = posY * 1000;
                maxIter = MathUtil.randomRange(4, 6);
                scaleDiv = 5;
                originX = 10;
                originY = 15;
                count2 = 4;
                initSpread(scaleDiv, originX, originY, 0, count2);
                return;
            }

            case KIND_MIXED: {
                leftSprite = new SpriteFrames(85, 34, 34, 28, 28);
                // First set of four particles at angles 30, 150, 210 and 330 with speed 7,
                // starting from the position scaled by 1000.
                int angle = 30;
                for (int index = 0; index < 4; index++) {
                    Mover2 particle;
                    (particle = new Mover2(posX * 1000, posY * 1000)).stepX = MathUtil.cos(angle) * 7;
                    particle.stepY = MathUtil.sin(angle) * 7;
                    particles.add(particle);
                    // The angle advances by 120 after the first and third particles and by 60
                    // after the second, which gives 30, 150, 210, 330.
                    if (index == 0 || index == 2) {
                        angle += 120;
                    } else {
                        angle += 60;
                    }
                }

                // Second set of four particles at 0, 90, 180 and 270 with the faster speed 12, so
                // eight particles in all.
                int rotation = 0;
                for (int index2 = 0; index2 < 4; index2++) {
                    Mover2 particle;
                    (particle = new Mover2(posX * 1000, posY * 1000)).stepX = MathUtil.cos(rotation) * 12;
                    particle.stepY = MathUtil.sin(rotation) * 12;
                    particles.add(particle);
                    rotation += 90;
                }
                maxIter = 10;
                return;
            }

            case KIND_ROW: {
                buildRow();
                return;
            }

            case KIND_GATE_WIDE: {
                leftSprite = new SpriteFrames(312, 121, 77);
                maxIter = 20;
                delay = -1;
                return;
            }

            case KIND_STING: {
                leftSprite = new SpriteFrames(327, 38, 198, 1);
                maxIter = 4;
                facing = 1;
                // posY is taken straight from target, so this kind and the next three require a
                // non-null target.
                posY = target.y;
                return;
            }

            case KIND_COLUMN: {
                leftSprite = new SpriteFrames(367, 35, 14);
                maxIter = 1000;
                facing = 2;
                // The column sits at the top of the target's hit box and has a very long run of
                // 1000 steps.
                posY = target.y - target.hitHeight;
                return;
            }

            case KIND_BURST: {
                leftSprite = new SpriteFrames(87, 35, 35, 5);
                maxIter = 5;
                facing = 1;
                posY = target.y - target.hitHeight / 2;
                return;
            }

            case KIND_FRAME: {
                leftSprite = new SpriteFrames(368, 56, 92);
                maxIter = 1000;
                // The sequence reads -1, -1, then four 0 entries, then eight 1 entries; the long
                // maxIter lets the effect outlast this list.
                int[] sequence = new int[14];
                sequence[0] = -1;
                sequence[1] = -1;
                sequence[6] = 1;
                sequence[7] = 1;
                sequence[8] = 1;
                sequence[9] = 1;
                sequence[10] = 1;
                sequence[11] = 1;
                sequence[12] = 1;
                sequence[13] = 1;
                frameSequence = sequence;
                posY = target.y + 4;
                return;
            }

            case KIND_CHAIN_A: {
                leftSprite = new SpriteFrames(369, 37, 59);
                rightSprite = new SpriteFrames(370, 14, 16);
                upSprite = new SpriteFrames(221, 5, 5, 4);
                maxIter = 250;
                // The target is put into state 2 and given an Effect built from attack 256 as its
                // walkPath, so the chain takes over the target's movement.
                target.state = 2;
                AttackAction attack = new AttackAction((short) 9999, (short) 256);
                target.walkPath = new Effect(attack, target, null);
                posX = target.x + 3;
                // The chain sits 3 units in front of the target: left when the target faces 0,
                // right otherwise.
                if (target.facing == 0) {
                    posX = target.x - 3;
                }
                return;
            }

            case 156: {
                leftSprite = new SpriteFrames(381, 64, 35);
                accumY = -6;
                // The effect starts at the top of the target's hit box with an upward accumY of -6
                // and spreadX cleared.
                posY = target.y - target.hitHeight;
                spreadX = 0;
                maxIter = 1000;
                return;
            }

            case 154:
            case 155: {
                spawnRing();
                return;
            }

            case 157: {
                leftSprite = new SpriteFrames(382, 58, 80, 3);
                // A random speed below 3 is mirrored for direction 0, and the lifetime of 15 is
                // paired with a random stepCount.
                velX = MathUtil.randomBelow(3);
                if (direction == 0) {
                    velX = -velX;
                }
                // The vertical start rises by twice frameCounter modulo 10, between 0 and 18; for
                // example, frameCounter 37 gives 7 and a rise of 14.
                posY -= (GameMain.frameCounter % 10) << 1;
                maxIter = 15;
                stepCount = MathUtil.randomBelow(4);
                delay = -1;
                return;
            }

            case KIND_CHAIN_B: {
                // direction is copied from the target's facing, so all the placement below follows
                // the target.
                direction = (byte) target.facing;
                leftSprite = new SpriteFrames(385, 15, 27);
                rightSprite = new SpriteFrames(386, 12, 22);
                upSprite = new SpriteFrames(221, 5, 5, 4);
                downSprite = new SpriteFrames(18, 20, 21);
                maxIter = 130;
                target.state = 2;
                AttackAction attack = new AttackAction((short) 9999, (short) 257);
                // posY is raised by 15 before spreadX copies it, so spreadX records the raised
                // height.
                posY -= 15;
                target.walkPath = new Effect(attack, target, null);
                posX = target.x + 25;
                // posX sits 25 units from the target and anchorX 14 back toward it; with target x
                // 100 and direction not 0, posX is 125 and anchorX 111, and with direction 0 they
                // are 75 and 89.
                anchorX = posX - 14;
                if (direction == 0) {
                    posX = target.x - 25;
                    anchorX = posX + 14;
                }
                spreadX = posY;
                // heading is -1 for direction 2 and 1 for any other direction, including 0.
                heading = 1;
                if (direction == 2) {
                    heading = -1;
                }
                return;
            }

            case 160: {
                setupCells();
                return;
            }

            case 161: {
                setupChaser();
                return;
            }

            case KIND_WAVE2: {
                setupWave();
                return;
            }

            case 163: {
                leftSprite = new SpriteFrames(392, 101, 44);
                delay = -1;
                maxIter = 190;
                anchorX = posX;
                spreadX = posY + 24;
                startTime = GameMain.lastTickMillis;
                // This case uses break rather than return; nothing follows the switch, so the
                // effect is the same.
                break;
            }

            case 164: {
                setupRing();
                delay = -1;
                return;
            }

            // The snow kind does no setup of its own.
            case KIND_SNOW2: {
                return;
            }

            case 168: {
                spawnShards();
                return;
            }

            case 169: {
                initIdle();
                return;
            }

            case 170: {
                leftSprite = new SpriteFrames(414, 8);
                maxIter = 16;
                delay = -1;
                return;
            }

            case 171: {
                leftSprite = new SpriteFrames(408, 4);
                maxIter = 8;
                facing = 2;
                return;
            }

            case 172: {
                leftSprite = new SpriteFrames(402, 4);
                maxIter = 12;
                return;
            }

            case 173: {
                leftSprite = new SpriteFrames(403, 2);
                maxIter = 4;
                return;
            }

            case 174: {
                leftSprite = new SpriteFrames(411, 3);
                maxIter = 12;
                return;
            }

            case 175: {
                maxIter = 15;
                // When a target exists, the effect sits 20 units above its hit box, as in cases 39
                // and 40, but with four sheets and 15 steps.
                if (target != null) {
                    posX = target.x;
                    posY = target.y - target.hitHeight - 20;
                }
                leftSprite = new SpriteFrames(25, 80, 40);
                rightSprite = new SpriteFrames(329, 56, 31);
                upSprite = new SpriteFrames(238, 30, 73);
                downSprite = new SpriteFrames(195, 2);
                return;
            }

            case 176: {
                leftSprite = new SpriteFrames(71, 5);
                maxIter = 5;
                return;
            }

            case 177: {
                // Variants 0 and 1 load their own images; other variants keep the existing left
                // sheet but still get the parity-based rise and scale 0.
                if (variant == 0) {
                    leftSprite = new SpriteFrames(GameImage.loadResource("/interface/pvp3_e.png"), 1);
                } else if (variant == 1) {
                    leftSprite = new SpriteFrames(GameImage.loadResource("/interface/pvp4_e.png"), 1);
                }
                accumY = -3;
                if (variant % 2 == 1) {
                    accumY = -2;
                }
                maxIter = 18;
                scale = 0;
                return;
            }

            case 178: {
                // This kind loads its three sheets from image resources and places the effect on
                // the target's position.
                leftSprite = new SpriteFrames(GameImage.loadResource("/eff/goal.png"), 4);
                maxIter = 30;
                upSprite = new SpriteFrames(GameImage.loadResource("/eff/khungthanh.png"), 1);
                rightSprite = new SpriteFrames(GameImage.loadResource("/eff/ball.png"), 4);
                posX = target.x;
                posY = target.y;
                // The aim point is 200 units right and 30 units up from the target.
                lastX = posX + 200;
                lastY = posY - 30;
                velX = 5;
                accumY = -1;
                scaleDiv = 10;
                // computeSize aims up to 19 units higher than the aim point at random, so each
                // shot arcs differently.
                computeSize(lastX - posX, lastY - posY - MathUtil.randomBelow(20), null);
                // This later assignment replaces the earlier 30, so the effect runs 40 steps.
                maxIter = 40;
                // The target is put into state and subState 2 and given an Effect built from
                // attack 280 as its walkPath, as with the chain kinds.
                target.subState = 2;
                target.state = 2;
                AttackAction attack = new AttackAction((short) 9999, (short) 280);
                target.walkPath = new Effect(attack, target, null);
                return;
            }

            // Unknown kinds leave every field untouched.
            default:
                break;
        }
    }
}
