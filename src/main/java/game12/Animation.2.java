/*
 * Configures a visual effect object from its phase code. One large switch picks image layers, step
 * counts and per-step motion, and in some phases it spawns particle sprites; many phases instead
 * hand their whole setup to a helper method of this class. The inputs are fields set before the
 * call: phase, variant, facing, position, limit point, target and focusTarget. The results are
 * left in fields of the agent. Some phases also act outside the object: they queue follow-up
 * actions on GameScene2, or take over a target character by setting its state and replacing its
 * controller. Phases 6 and 87 multiply the position in place, so running the setup twice on one
 * object would scale the position twice.
 */
package game12;

/**
 * Most fields written here come from SteeringAgent: position, limit point, layers, step counts and
 * lock state. This class adds only the per-effect state declared below, which applyAction fills in
 * according to the phase.
 */
public final class Animation extends SteeringAgent {
    /**
     * Sub-kind of the effect, chosen by the caller. Many phases branch on it, and two rewrite it:
     * phase 11 replaces it with 14 or 16, and phase 123 caps it at 3. Because it is a byte, phase
     * 17, which copies it into maxSteps, can give at most 127 steps.
     */
    private byte variant = 0;
    /**
     * Sprites held by this effect. Phases 11, 95, 111 and 146 add MovingSprite instances to it;
     * the other cases in applyAction leave it alone. It is created with the object, so those adds
     * never meet a null list.
     */
    private ObjectList particles = new ObjectList();
    /**
     * Random starting offset. Phase 13 draws it below the primary layer's frame count and phase 20
     * draws it from nextInt(8); otherwise it keeps its initial 0.
     */
    private int delay = 0;
    /**
     * Character the effect follows. Some phases check it for null before reading it, but phases
     * 149 to 153, 156, 158 and 178 read it directly, so those phases need it set beforehand.
     */
    private Character2 target;
    /**
     * Per-step value sequence, set by phases 26, 88, 91, 92, 121, 124, 125, 139, 142 and 152.
     * Phases 88, 124, 125, 139 and 142 set maxSteps to its length.
     */
    private int[] pattern;
    /**
     * Rows of values for phase 136: twenty rows, several of them empty. maxSteps is set to the row
     * count.
     */
    private int[][] grid;
    /**
     * count, colorIndex, flags and lifetime are written only by the branch phases 30, 85, 144 and
     * 145. Those phases store the values and then pass unitScale, flags, lifetime and count
     * straight to addBranches; colorIndex takes the variant.
     */
    private int count = 0;
    private int colorIndex;
    private int flags;
    private int lifetime;

    // Sets up the layers, timing and motion for the current effect phase.
    private void applyAction() {
        // paramA and paramB are the offset from the position to the limit point, measured before
        // any case changes either one. Only phase 23 uses them. Example: posX 40 and limitX 100
        // give paramA 60.
        int paramA = this.limitX - this.posX;
        int paramB = this.limitY - this.posY;
        // A phase with no case here, such as 43, 67, 94 or 165, matches nothing and leaves every
        // field unchanged.
        switch (this.phase) {
            // Plain single-layer phases like this one set only the primary layer, scaleStep and
            // maxSteps; unitScale and the motion steps keep whatever values they already had.
            case 0 -> {
                this.scaleStep = 2;
                this.maxSteps = 6;
                this.primaryLayer = new AnimationHolder(3, 30, 50);
            }
            case 1 -> {
                this.scaleStep = 1;
                this.maxSteps = 4;
                this.primaryLayer = new AnimationHolder(6, 38, 38);
            }
            case 2 -> {
                // Phase 2 adds a second layer but does not touch scaleStep, unlike the phases on
                // either side of it.
                this.primaryLayer = new AnimationHolder(195, 40, 27, 40, 27);
                this.secondLayer = new AnimationHolder(32, 45, 45, 34, 34);
                this.maxSteps = 5;
            }
            case 3 -> {
                this.primaryLayer = new AnimationHolder(18, 20, 21);
                this.scaleStep = 1;
                this.maxSteps = 4;
            }
            case 4 -> {
                this.primaryLayer = new AnimationHolder(19, 50, 54, 35, 38);
                // A positive variant swaps in the other primary layer and queues action 47 with
                // the variant reduced by one, so variant 3 queues 2 and variant 1 queues 0. The
                // queued action starts at this effect's position, facing and focus target.
                if (this.variant > 0) {
                    this.primaryLayer = new AnimationHolder(107, 50, 54, 38, 41);
                    GameScene2.queueAction((short) 47, (byte) (this.variant - 1), this.posX, this.posY, this.facing, this.focusTarget);
                }
                this.scaleStep = 1;
                this.maxSteps = 5;
            }
            case 5 -> {
                this.primaryLayer = new AnimationHolder(21, 20, 21);
                this.scaleStep = 1;
                this.maxSteps = 4;
            }
            case 6 -> {
                // Phase 6 works in hundredths: unitScale becomes 100 and the position is
                // multiplied by 100 before randomizeVelocity runs, so a point at (12, 30) is held
                // as (1200, 3000).
                this.unitScale = 100;
                this.primaryLayer = new AnimationHolder(298, 24, 24, 6);
                // Variants 1 to 3 add a second layer. Variants 2 and 3 also replace the primary
                // layer, and only variant 3 adds a third. Variant 0 and every other value keep the
                // single layer.
                if (this.variant == 1 || this.variant == 2 || this.variant == 3) {
                    if (this.variant == 2 || this.variant == 3) {
                        this.primaryLayer = new AnimationHolder(299, 26, 26, 2);
                    }
                    this.secondLayer = new AnimationHolder(27, 24, 24);
                    if (this.variant == 3) {
                        this.thirdLayer = new AnimationHolder(326, 26, 26, 3);
                    }
                }
                // Without a focus target the radius keeps whatever value it already had.
                if (this.focusTarget != null) {
                    this.radius = this.focusTarget.size;
                }
                this.scaleStep = 1;
                // The length is a random value from nextIntInRange(12, 20), so each such effect
                // can last a different number of steps.
                this.maxSteps = MathUtil.nextIntInRange(12, 20);
                this.posX *= 100;
                this.posY *= 100;
                this.randomizeVelocity();
            }
            case 7 -> {
                // Phase 7 reads focusTarget through anchorTarget without a check, so it must be
                // non-null. The effect shifts 20 units left when facing is 0 and 20 right for any
                // other facing. posY then becomes the anchor's posY minus half its height: posY
                // 200 with height 50 gives 175.
                this.anchorTarget = this.focusTarget;
                this.primaryLayer = new AnimationHolder(12, 15, 15);
                this.unitScale = 24;
                this.maxSteps = 20;
                this.posY -= 6;
                if (this.facing == 0) {
                    this.posX -= 20;
                } else {
                    this.posX += 20;
                }
                this.posY = this.anchorTarget.posY - this.anchorTarget.height / 2;
            }
            case 8 -> {
                this.primaryLayer = new AnimationHolder(30, 38, 38);
                this.scaleStep = 2;
                this.maxSteps = 6;
            }
            case 9 -> {
                this.primaryLayer = new AnimationHolder(34, 62, 64, 45, 46);
                this.scaleStep = 2;
                this.maxSteps = 6;
            }
            case 10 -> {
                // The first holder argument is 15 plus nextInt(3), so the layer varies from effect
                // to effect.
                this.primaryLayer = new AnimationHolder(15 + MathUtil.nextInt(3), 55, 55, 40, 40);
                this.scaleStep = 2;
                this.maxSteps = 6;
            }
            case 11 -> {
                // The variant is rewritten here. nextInt(2) shifted left by one adds 0 or 2 when
                // it returns 0 or 1, giving 14 or 16, and that value becomes the sprite's holder
                // argument. This phase sets no primary layer; its image travels on the particle
                // sprite instead.
                this.variant = (byte) (14 + (MathUtil.nextInt(2) << 1));
                MovingSprite sprite = new MovingSprite();
                sprite.posX = this.posX;
                sprite.posY = this.posY;
                sprite.minX = 6;
                // Variant 14 gets the three-argument holder and 16 the five-argument one.
                if (variant == 14) {
                    sprite.owner = new AnimationHolder(this.variant, 55, 55);
                } else {
                    sprite.owner = new AnimationHolder(this.variant, 55, 55, 40, 40);
                }
                particles.add(sprite);
                this.scaleStep = 2;
                this.maxSteps = 6;
                // Action 93 is queued from the effect's own position, after the sprite has been
                // added.
                GameScene2.queueAction((short) 93, 0, this.posX, this.posY, this.facing, this.focusTarget);
            }
            case 12 -> {
                this.primaryLayer = new AnimationHolder(36, 28, 28);
                if (this.variant == 1) {
                    this.primaryLayer = new AnimationHolder(106, 28, 28);
                    GameScene2.queueAction((short) 36, 0, this.posX, this.posY, this.facing, this.focusTarget);
                }
                this.scaleStep = 2;
                this.maxSteps = 6;
            }
            case 13 -> {
                // Phase 13 aims at the target when there is one, using the target's posY minus
                // half its height; otherwise it uses the existing limit point. The offsets are
                // taken after that refresh, so markBlocked sees the current aim.
                if (this.target != null) {
                    this.limitX = this.target.posX;
                    this.limitY = this.target.posY - this.target.height / 2;
                }
                int targetDx = this.limitX - this.posX;
                int targetDy = this.limitY - this.posY;
                // Variants 3, 4 and 5 take the three-layer set; 4 and 5 swap the primary layer,
                // and 5 also replaces the second. Every other variant uses the plain primary
                // layer: 1 adds the second layer, and 2 adds both the second and the third.
                if (this.variant != 3 && this.variant != 4 && this.variant != 5) {
                    if (this.variant == 1 || this.variant == 2) {
                        this.secondLayer = new AnimationHolder(69, 14, 48);
                        if (this.variant == 2) {
                            this.thirdLayer = new AnimationHolder(27, 24, 32);
                        }
                    }
                    this.primaryLayer = new AnimationHolder(44, 25, 15);
                } else {
                    this.secondLayer = new AnimationHolder(69, 14, 48);
                    this.thirdLayer = new AnimationHolder(27, 24, 32);
                    this.primaryLayer = new AnimationHolder(275, 35, 25);
                    if (this.variant == 4 || this.variant == 5) {
                        this.primaryLayer = new AnimationHolder(318, 35, 25);
                    }
                    if (this.variant == 5) {
                        this.secondLayer = new AnimationHolder(410, 3);
                    }
                }

                this.scaleStep = 1;
                this.unitScale = 12;
                this.markBlocked(targetDx, targetDy, null);
                // The random delay is drawn from the primary layer's frame count, so this step
                // must stay after every primary-layer assignment above. Moving it earlier would
                // read a layer left over from before this case.
                this.delay = MathUtil.nextInt(this.primaryLayer.frameCount);
            }
            case 14 -> {
                this.primaryLayer = new AnimationHolder(42, 53, 48);
                this.stepY = 4;
                this.maxSteps = 4;
                this.scaleStep = 2;
            }
            case 15 -> {
                // Phase 15 only binds the anchor to the focus target and sets a length; no layer
                // is chosen here.
                this.anchorTarget = this.focusTarget;
                this.maxSteps = 15;
            }
            case 16 -> {
                this.maxSteps = 3;
                // A negative variant picks the first holder; zero and positive variants take the
                // other.
                if (this.variant < 0) {
                    this.primaryLayer = new AnimationHolder(301, 80, 32, 3);
                } else {
                    this.primaryLayer = new AnimationHolder(300, 80, 25, 3);
                }
                if (this.focusTarget != null) {
                    this.radius = this.focusTarget.size;
                }
                this.scaleStep = 2;
                // The horizontal step is -4 unless facing is 2, so facing 0 moves by -4 per step
                // and facing 2 by +4.
                this.stepX = -4;
                if (this.facing == 2) {
                    this.stepX = 4;
                }
            }
            case 17 -> {
                this.primaryLayer = new AnimationHolder(39, 53, 28);
                // Phase 17 uses the variant directly as its step count, so variant 5 gives 5
                // steps.
                this.maxSteps = this.variant;
                this.lockState = -1;
            }
            case 18 -> {
                this.primaryLayer = new AnimationHolder(33, 62, 42, 40, 27);
                this.maxSteps = 10;
                this.scaleStep = 2;
                this.stepY = -2;
            }
            case 19 -> {
                // Only variants 0 and 1 choose layers; any other variant keeps whatever layers
                // were already assigned.
                if (this.variant == 0) {
                    this.primaryLayer = new AnimationHolder(14, 55, 55);
                    this.secondLayer = new AnimationHolder(15, 55, 55, 40, 40);
                } else if (this.variant == 1) {
                    this.primaryLayer = new AnimationHolder(16, 55, 55, 40, 40);
                    this.secondLayer = new AnimationHolder(17, 55, 55, 40, 40);
                }
                this.maxSteps = 8;
                this.scaleStep = 2;
            }
            case 20 -> {
                this.primaryLayer = new AnimationHolder(49, 70, 70, 50, 50);
                this.scaleStep = 2;
                this.maxSteps = 6;
                // Unlike the other plain single-layer phases, this one also draws a random delay
                // from nextInt(8).
                this.delay = MathUtil.nextInt(8);
            }
            case 21 -> {
                // Phases that call one helper and set nothing else here, like this one, keep all
                // their setup in that helper.
                this.spawnBurst();
            }
            case 22 -> {
                this.initVelocity();
            }
            case 23 -> {
                this.unitScale = 14;
                this.initHeadSprites();
                // Phase 23 sets unitScale before initHeadSprites and markBlocked, and it passes
                // the offsets measured on entry to the method, not recomputed ones.
                this.markBlocked(paramA, paramB, null);
            }
            case 24 -> {
                this.setStartPosition();
            }
            case 25 -> {
                // Variant 4 uses its own primary layer with no extras. Other variants use the
                // default layer, with 1 to 3 adding a second layer and 2 or 3 also a third.
                if (this.variant == 4) {
                    this.primaryLayer = new AnimationHolder(281, 29, 50);
                } else {
                    this.primaryLayer = new AnimationHolder(68, 28, 44);
                    if (this.variant == 1 || this.variant == 2 || this.variant == 3) {
                        this.secondLayer = new AnimationHolder(69, 14, 48);
                        if (this.variant == 2 || this.variant == 3) {
                            this.thirdLayer = new AnimationHolder(27, 24, 32);
                        }
                    }
                }
                // rank is set 5 units from posX: posX - 5 normally and posX + 5 when facing is 0.
                // For posX 100 that is 95 or 105.
                this.rank = this.posX - 5;
                if (this.facing == 0) {
                    this.rank = this.posX + 5;
                }

                this.scaleStep = 2;
                this.maxSteps = 6;
                // Variant 3 is the only one cut to 4 steps.
                if (this.variant == 3) {
                    this.maxSteps = 4;
                }
            }
            case 26 -> {
                // Variants 2, 3 and 4 each pick their own holder. Any other variant, including 1,
                // takes the five-argument default.
                if (this.variant == 2) {
                    this.primaryLayer = new AnimationHolder(278, 70, 70);
                } else if (this.variant == 3) {
                    this.primaryLayer = new AnimationHolder(279, 70, 70);
                } else if (this.variant == 4) {
                    this.primaryLayer = new AnimationHolder(420, 70, 70);
                } else {
                    this.primaryLayer = new AnimationHolder(70, 52, 60, 36, 41);
                }
                this.scaleStep = 1;
                this.maxSteps = 6;
                // Variant 1 replaces both the pattern, with three entries, and the step count,
                // which becomes 4.
                this.pattern = new int[]{0, 1, 2, 0, 3};
                if (this.variant == 1) {
                    this.maxSteps = 4;
                    this.pattern = new int[]{0, 2, 0};
                }
            }
            case 27 -> {
                // Phase 27 aims at the target's own position, unlike phase 13, which aims half the
                // target's height higher.
                if (this.target != null) {
                    this.limitX = this.target.posX;
                    this.limitY = this.target.posY;
                }
                int targetDx = this.limitX - this.posX;
                int targetDy = this.limitY - this.posY;
                this.primaryLayer = new AnimationHolder(72, 32, 60);
                this.secondLayer = new AnimationHolder(27, 24, 32);
                this.scaleStep = 2;
                this.unitScale = 12;
                this.markBlocked(targetDx, targetDy, null);
            }
            case 28 -> {
                this.scaleStep = 1;
                this.primaryLayer = new AnimationHolder(9, 63, 21);
                this.maxSteps = 24;
                this.stepY = -3;
                // When an anchor exists the effect first moves to the anchor's posY minus half its
                // height. Action 50 is queued only after that move, so it starts from the updated
                // position.
                if (this.anchorTarget != null) {
                    this.posX = this.anchorTarget.posX;
                    this.posY = this.anchorTarget.posY - this.anchorTarget.height / 2;
                }
                GameScene2.queueAction((short) 50, 0, this.posX, this.posY, this.facing, this.focusTarget);
            }
            case 29 -> {
                // rank and frameDelay keep a copy of the starting position for this phase.
                this.rank = this.posX;
                this.frameDelay = this.posY;
                this.maxSteps = 20;
                this.primaryLayer = new AnimationHolder(74, 60, 74);
                this.secondLayer = new AnimationHolder(75, 82, 25);
                this.thirdLayer = new AnimationHolder(18, 20, 21);
            }
            case 30 -> {
                // In this branch phase the position is stored times 1000 in rank and frameDelay,
                // so (12, 30) becomes (12000, 30000), while posX and posY stay unscaled.
                // addBranches then receives 5, 10, 20, 0 and 4 from the values just set.
                this.colorIndex = this.variant;
                this.rank = this.posX * 1000;
                this.frameDelay = this.posY * 1000;
                // The step count is a random value from nextIntInRange(4, 6).
                this.maxSteps = MathUtil.nextIntInRange(4, 6);
                this.unitScale = 5;
                this.flags = 10;
                this.lifetime = 20;
                this.count = 4;
                this.addBranches(this.unitScale, this.flags, this.lifetime, 0, this.count);
            }
            case 31 -> {
                this.spawnRain();
            }
            case 32 -> {
                this.spawnStraightShot();
            }
            case 33 -> {
                this.maxSteps = 8;
                this.anchorTarget = this.focusTarget;
            }
            case 34 -> {
                this.primaryLayer = new AnimationHolder(104, 30, 30);
                this.scaleStep = 2;
                this.maxSteps = 6;
            }
            case 35 -> {
                this.primaryLayer = new AnimationHolder(89, 28, 44);
                this.scaleStep = 2;
                this.maxSteps = 6;
            }
            case 36 -> {
                if (this.variant == 1) {
                    this.primaryLayer = new AnimationHolder(283, 22, 28);
                } else {
                    this.primaryLayer = new AnimationHolder(78, 22, 28);
                }
                // The horizontal step is random from nextSignedInt(2), the vertical step is fixed
                // at -3, and the length is random from nextIntInRange(7, 12).
                this.stepX = MathUtil.nextSignedInt(2);
                this.stepY = -3;
                this.maxSteps = MathUtil.nextIntInRange(7, 12);
            }
            case 37 -> {
                this.rank = this.posX;
                this.frameDelay = this.posY;
                this.maxSteps = 20;
                this.primaryLayer = new AnimationHolder(69, 14, 48);
                // Variant 1 adds a five-argument second layer plus a third layer. Other variants
                // use a three-argument second layer and no third.
                if (this.variant == 1) {
                    this.secondLayer = new AnimationHolder(103, 35, 19, 35, 19);
                    this.thirdLayer = new AnimationHolder(18, 20, 21);
                } else {
                    this.secondLayer = new AnimationHolder(102, 35, 19);
                }
            }
            case 38 -> {
                this.maxSteps = 5;
                if (this.variant == 1) {
                    this.primaryLayer = new AnimationHolder(104, 30, 30);
                } else if (this.variant == 2) {
                    this.primaryLayer = new AnimationHolder(243, 36, 36);
                } else if (this.variant == 3) {
                    this.primaryLayer = new AnimationHolder(82, 30, 30);
                } else {
                    this.primaryLayer = new AnimationHolder(82, 30, 30);
                }
            }
            case 39 -> {
                this.maxSteps = 8;
                // Phases 39, 40 and 175 place the effect at the target's posY minus its height
                // minus 20: a target at posY 200 with height 40 puts it at 140. Without a target,
                // the given position is kept.
                if (this.target != null) {
                    this.posX = this.target.posX;
                    this.posY = this.target.posY - this.target.height - 20;
                }
                if (this.variant == 3) {
                    this.primaryLayer = new AnimationHolder(25, 80, 40);
                } else if (this.variant == 2) {
                    this.primaryLayer = new AnimationHolder(328, 38, 27);
                } else {
                    this.primaryLayer = new AnimationHolder(95, 32, 27);
                }
            }
            case 40 -> {
                this.maxSteps = 6;
                if (this.target != null) {
                    this.posX = this.target.posX;
                    this.posY = this.target.posY - this.target.height - 20;
                }
                // Variant 2 picks an alternate pair of primary and second layers. The third layer
                // is the same for every variant.
                if (this.variant == 2) {
                    this.primaryLayer = new AnimationHolder(328, 38, 27);
                    this.secondLayer = new AnimationHolder(329, 56, 31);
                } else {
                    this.primaryLayer = new AnimationHolder(95, 32, 27);
                    this.secondLayer = new AnimationHolder(97, 56, 31);
                }

                this.thirdLayer = new AnimationHolder(96, 28, 79, 1);
            }
            case 41 -> {
                this.maxSteps = 4;
                this.primaryLayer = new AnimationHolder(93, 64, 48, 41, 31);
            }
            case 42 -> {
                this.maxSteps = 4;
                this.primaryLayer = new AnimationHolder(98, 78, 70, 56, 50);
            }
            // Phases 15, 33 and 44 only bind anchorTarget to focusTarget and set a length.
            case 44 -> {
                this.maxSteps = 9;
                this.anchorTarget = this.focusTarget;
            }
            case 45 -> {
                // lockState is set to -1 by phases 17, 45, 62, 63, 65, 66, 74, 112, 117, 124, 133,
                // 134, 144, 145, 148, 157, 163, 164 and 170, and by phase 116 for variant 1 only.
                // Every other phase leaves it as it was.
                this.lockState = -1;
                this.primaryLayer = new AnimationHolder(168, 112, 69, 89, 55);
                this.maxSteps = 8;
                this.scaleStep = 2;
            }
            // Phases 46 and 159 share the same helper.
            case 46, 159 -> {
                this.showEffect();
            }
            case 47 -> {
                this.spawnSymmetricPairs();
            }
            case 48 -> {
                this.spawnScatter();
            }
            case 49 -> {
                this.aimAtTarget();
            }
            case 50 -> {
                this.spawnRing2();
            }
            case 51 -> {
                // Like phase 7, phase 51 reads focusTarget without a check and applies the same
                // 20-unit horizontal shift by facing before setting posY from the anchor.
                this.anchorTarget = this.focusTarget;
                this.maxSteps = 16;
                if (this.facing == 0) {
                    this.posX -= 20;
                } else {
                    this.posX += 20;
                }

                this.posY = this.anchorTarget.posY - this.anchorTarget.height / 2;
                this.secondLayer = new AnimationHolder(23, 24, 24);
                this.primaryLayer = new AnimationHolder(27, 24, 24);
            }
            case 52 -> {
                this.primaryLayer = new AnimationHolder(118, 62, 64, 47, 48);
                this.maxSteps = 8;
                this.scaleStep = 2;
                // Phases 52 and 58 differ only in the primary layer; both queue action 63 at the
                // effect's position.
                GameScene2.queueAction((short) 63, 0, this.posX, this.posY, this.facing, this.focusTarget);
            }
            case 53 -> {

                this.primaryLayer = new AnimationHolder(121, 32, 32);
                this.maxSteps = 12;
                this.scaleStep = 2;
            }
            case 54 -> {
                this.setupVariant();
            }
            case 55 -> {
                this.primaryLayer = new AnimationHolder(100, 15, 20);
                this.maxSteps = 10;
                this.scaleStep = 2;
                // Phase 55 moves onto the target's exact position when there is a target.
                if (this.target != null) {
                    this.posX = this.target.posX;
                    this.posY = this.target.posY;
                }
            }
            case 56 -> {
                this.primaryLayer = new AnimationHolder(8, 40, 47, 40, 47);
                this.maxSteps = 4;
                // A target in state 4 is left alone; any other target gets its teleporting flag
                // set.
                if (this.target != null && this.target.state != 4) {
                    this.target.teleporting = true;
                }
            }
            case 57 -> {
                this.primaryLayer = new AnimationHolder(107, 50, 54, 38, 41);
                this.maxSteps = 10;
                this.scaleStep = 2;
            }
            case 58 -> {
                this.primaryLayer = new AnimationHolder(138, 62, 64, 47, 48);
                this.maxSteps = 8;
                this.scaleStep = 2;
                GameScene2.queueAction((short) 63, 0, this.posX, this.posY, this.facing, this.focusTarget);
            }
            case 59 -> {
                this.spawnMixed();
            }
            case 60 -> {
                this.spawnSwarm();
            }
            case 61 -> {
                this.scaleStep = 1;
                this.maxSteps = 4;
                this.primaryLayer = new AnimationHolder(143, 38, 38);
            }
            case 62 -> {
                this.lockState = -1;
                // A WorldState.worldMode of 2 selects a different primary layer.
                if (WorldState.worldMode == 2) {
                    this.primaryLayer = new AnimationHolder(154, 20, 15);
                } else {
                    this.primaryLayer = new AnimationHolder(151, 20, 15);
                }
                // The length grows with horizontal distance and is forced odd. With limitX 250,
                // posX 110 gives 140 / 10 + 20 = 34, which is bumped to 35; posX 100 gives 35,
                // which stays. The step is 10 units toward limitX and negative when the limit lies
                // to the left.
                this.maxSteps = MathUtil.abs(this.limitX - this.posX) / 10 + 20;
                if (this.maxSteps % 2 == 0) {
                    this.maxSteps++;
                }
                this.stepX = 10;
                if (this.limitX < this.posX) {
                    this.stepX = -10;
                }
            }
            case 63 -> {
                this.lockState = -1;
                // Variants up to 2, negatives included, draw pathCount from nextInt(3); larger
                // variants are used as pathCount directly.
                if (this.variant <= 2) {
                    this.pathCount = MathUtil.nextInt(3);
                } else {
                    this.pathCount = this.variant;
                }
                this.primaryLayer = new AnimationHolder(245, 25, 21, 3);
                this.maxSteps = MathUtil.nextIntInRange(30, 50);
            }
            case 64 -> {
                if (this.variant == 1) {
                    this.primaryLayer = new AnimationHolder(279, 70, 70);
                } else if (this.variant == 2) {
                    this.primaryLayer = new AnimationHolder(420, 70, 70);
                } else {
                    this.primaryLayer = new AnimationHolder(169, 52, 60, 40, 46);
                }
                this.scaleStep = 1;
                this.maxSteps = 4;
            }
            case 65 -> {
                this.primaryLayer = new AnimationHolder(171, 153, 84, 100, 54);
                this.scaleStep = 2;
                this.maxSteps = 8;
                this.lockState = -1;
            }
            case 66 -> {
                this.lockState = -1;
                this.primaryLayer = new AnimationHolder(226, 13, 11, 3);
                this.maxSteps = MathUtil.nextIntInRange(15, 20);
            }
            case 68 -> {
                this.primaryLayer = new AnimationHolder(177, 48, 56, 40, 47);
                this.maxSteps = 8;
                this.scaleStep = 2;
                // Action 59 is queued 10 units above the effect's position, at posY - 10.
                GameScene2.queueAction((short) 59, 0, this.posX, this.posY - 10, this.facing, this.focusTarget);
            }
            case 69 -> {
                // Phase 69 records the current tick time in lastTime before spawning sparks, and
                // sets weight only afterwards.
                this.lastTime = MainCanvas.lastTickTime;
                this.spawnSparks(2);
                this.weight = 3000;
            }
            case 70 -> {
                // Phase 70 sets a fixed length of 40 and spawns 5 sparks; phase 69 spawns 2 and
                // sets no length here.
                this.maxSteps = 40;
                this.spawnSparks(5);
            }
            case 71 -> {
                this.primaryLayer = new AnimationHolder(190, 30, 30);
                this.maxSteps = 6;
                this.scaleStep = 2;
            }
            case 72 -> {
                this.maxSteps = 3;
                this.primaryLayer = new AnimationHolder(191, 60, 17);
                this.scaleStep = 2;
                this.stepX = -3;
                if (this.facing == 2) {
                    this.stepX = 3;
                }
            }
            case 73 -> {
                // Phases 73 and 74 set unitScale first because it is the divisor. A gap of 9 gives
                // 9 / 2 + 1 = 5 steps, and an equal limitX and posX still gives 1 step.
                this.unitScale = 2;
                this.maxSteps = MathUtil.abs(this.limitX - this.posX) / this.unitScale + 1;
            }
            case 74 -> {
                this.unitScale = 2;
                this.maxSteps = MathUtil.abs(this.limitX - this.posX) / this.unitScale + 1;
                this.lockState = -1;
            }
            case 75 -> {
                // Phases 75 and 78 differ only in unitScale, 5 against 8, before markBlocked gets
                // the offset to the limit point.
                this.unitScale = 5;
                this.primaryLayer = new AnimationHolder(192, 25, 25);
                this.secondLayer = new AnimationHolder(51, 9, 9);
                this.thirdLayer = new AnimationHolder(52, 5, 5);
                this.markBlocked(this.limitX - this.posX, this.limitY - this.posY, null);
            }
            case 76 -> {
                this.spawnCluster();
            }
            case 77 -> {
                this.scaleStep = 2;
                this.primaryLayer = new AnimationHolder(85, 34, 34, 28, 28);
                this.maxSteps = 12;
            }
            case 78 -> {
                this.unitScale = 8;
                this.primaryLayer = new AnimationHolder(192, 25, 25);
                this.secondLayer = new AnimationHolder(51, 9, 9);
                this.thirdLayer = new AnimationHolder(52, 5, 5);
                this.markBlocked(this.limitX - this.posX, this.limitY - this.posY, null);
            }
            case 79 -> {
                // The level-up holder is loaded once into the shared
                // InterfaceRenderer.spareTexture81 and reused afterwards, so every phase-79 effect
                // points at the same holder object.
                if (InterfaceRenderer.spareTexture81 == null) {
                    InterfaceRenderer.spareTexture81 = new AnimationHolder(GameImage.loadResource("/interface/levelup.png"), 115, 35);
                }
                this.primaryLayer = InterfaceRenderer.spareTexture81;
                this.stepY = -3;
                // Odd positive variants move by -2 per step and even ones by -3. Java's remainder
                // keeps the sign, so a negative odd variant gives -1 and also stays at -3. The
                // variant is copied into pathCount as well.
                if (this.variant % 2 == 1) {
                    this.stepY = -2;
                }
                this.maxSteps = 18;
                this.pathCount = this.variant;
            }
            case 80 -> {
                this.primaryLayer = new AnimationHolder(11, 40, 50);
                this.maxSteps = 4;
                this.scaleStep = 2;
            }
            case 81 -> {
                this.primaryLayer = new AnimationHolder(106, 28, 28);
                this.maxSteps = 6;
                this.scaleStep = 2;
            }
            case 82 -> {
                this.primaryLayer = new AnimationHolder(198, 40, 40);
                this.secondLayer = new AnimationHolder(85, 34, 34, 28, 28);
                this.maxSteps = 6;
                this.scaleStep = 2;
            }
            case 83 -> {
                this.spawnSymmetricPairs2();
            }
            case 84 -> {
                this.spawnDropLine();
            }
            case 85 -> {
                this.colorIndex = this.variant;
                this.rank = this.posX * 1000;
                this.frameDelay = this.posY * 1000;
                this.maxSteps = MathUtil.nextIntInRange(4, 6);
                this.unitScale = 5;
                this.flags = 10;
                this.lifetime = 20;
                this.count = 4;
                this.addBranches(this.unitScale, this.flags, this.lifetime, 10, this.count);
                this.primaryLayer = new AnimationHolder(51, 9, 9);
                this.secondLayer = new AnimationHolder(52, 5, 5);
            }
            case 86 -> {
                this.scaleStep = 2;
                this.maxSteps = 6;
                this.primaryLayer = new AnimationHolder(84, 64, 40);
            }
            case 87 -> {
                // Phase 87 uses the same hundredths scaling as phase 6: position times 100 with
                // unitScale 100, then randomizeVelocity. Its length is random from
                // nextIntInRange(6, 12).
                this.unitScale = 100;
                this.primaryLayer = new AnimationHolder(80, 30, 15);
                this.scaleStep = 2;
                this.maxSteps = MathUtil.nextIntInRange(6, 12);
                this.posX *= 100;
                this.posY *= 100;
                this.randomizeVelocity();
            }
            case 88 -> {
                this.primaryLayer = new AnimationHolder(46, 70, 100, 49, 70);
                // The pattern has 21 entries and maxSteps takes that length. Action 17 is queued
                // with a random value from nextIntInRange(20, 30).
                this.pattern = new int[]{0, 0, 0, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2, 3, 3, 3, 4, 4, 4, 4, 4};
                this.maxSteps = this.pattern.length;
                GameScene2.queueAction((short) 17, MathUtil.nextIntInRange(20, 30), this.posX, this.posY, this.facing, this.focusTarget);
            }
            case 89 -> {
                this.primaryLayer = new AnimationHolder(34, 62, 64, 45, 46);
                this.maxSteps = 6;
                this.scaleStep = 2;
            }
            case 90 -> {
                if (this.variant == 1) {
                    this.primaryLayer = new AnimationHolder(195, 40, 27, 40, 27);
                } else {
                    this.primaryLayer = new AnimationHolder(26, 40, 20);
                }
                this.scaleStep = 2;
                this.maxSteps = 4;
            }
            case 91 -> {
                this.maxSteps = 4;
                this.pattern = new int[]{4, 3, 2, 0};
                this.primaryLayer = new AnimationHolder(121, 32, 32);
            }
            case 92 -> {
                this.maxSteps = 4;
                this.pattern = new int[]{4, 4, 5, 5};
                this.primaryLayer = new AnimationHolder(85, 34, 34, 28, 28);
            }
            case 93 -> {
                this.spawnScatteredShots();
            }
            case 95 -> {
                // Phase 95 sets no layer. It spawns a random number of sprites from
                // nextIntInRange(5, 8); each sprite gets a random offset, has its posY copied into
                // frameHeight, and gets a vertical speed of nextIntInRange(2, 4) negated.
                int sparkCount = MathUtil.nextIntInRange(5, 8);
                int i = 0;

                for (; i < sparkCount; ++i) {
                    MovingSprite sprite = new MovingSprite(MathUtil.nextSignedInt(20), MathUtil.nextInt(10));
                    sprite.frameHeight = sprite.posY;
                    sprite.velocityY = -MathUtil.nextIntInRange(2, 4);
                    this.particles.add(sprite);
                }
            }
            case 96 -> {
                this.fireAtTarget();
            }
            case 97 -> {
                this.aimAtTarget2();
            }
            case 98 -> {
                this.primaryLayer = new AnimationHolder(92, 64, 126, 45, 89, 1);
                this.secondLayer = new AnimationHolder(99, 32, 32);
                this.maxSteps = 16;
            }
            case 99 -> {
                this.primaryLayer = new AnimationHolder(201, 64, 50, 45, 35);
                this.secondLayer = new AnimationHolder(202, 40, 92, 30, 69, 1);
                this.thirdLayer = new AnimationHolder(99, 32, 32);
                this.maxSteps = 12;
            }
            case 100 -> {
                this.primaryLayer = new AnimationHolder(144, 37, 55);
                this.scaleStep = 3;
                this.maxSteps = 6;
            }
            case 101 -> {
                this.spawnTrail();
            }
            case 102 -> {
                this.followTarget();
            }
            case 103 -> {
                this.setPattern();
            }
            case 104 -> {
                this.spawnDropLine2();
            }
            case 105 -> {
                this.spawnSwarm2();
            }
            case 106 -> {
                this.maxSteps = 10;
                this.primaryLayer = new AnimationHolder(101, 40, 47);
            }
            case 107 -> {
                this.spawnMixed();
            }
            case 108 -> {
                // On low graphics the effect is marked paused, but setup still runs, so the fields
                // are filled either way. Phases 109, 110 and 115 do the same.
                if (MainCanvas.isLowGraphic()) {
                    this.paused = true;
                }
                this.spawnWave2();
            }
            case 109 -> {
                if (MainCanvas.isLowGraphic()) {
                    this.paused = true;
                }
                this.primaryLayer = new AnimationHolder(223, 19, 15);
                this.scaleStep = 2;
                // The length is the frame count times scaleStep, so a five-frame layer gives 10
                // steps. The layer must be built before these steps, which also move posY up by
                // the tile height and, when facing is 2, move posX left by the tile width.
                this.maxSteps = this.primaryLayer.frameCount * this.scaleStep;
                this.posY -= this.primaryLayer.tileHeight;
                if (this.facing == 2) {
                    this.posX -= this.primaryLayer.tileWidth;
                }
            }
            case 110, 115 -> {
                if (MainCanvas.isLowGraphic()) {
                    this.paused = true;
                }
                this.spawnMixed();
            }
            case 111 -> {
                this.maxSteps = 60;
                this.primaryLayer = new AnimationHolder(238, 30, 73);
                this.secondLayer = new AnimationHolder(67, 3, 25, 1);
                this.thirdLayer = new AnimationHolder(239, 38, 22, 38, 22);
                int i = 0;

                for (; i < 3; ++i) {
                    MovingSprite sprite = new MovingSprite(MathUtil.nextSignedInt(20), -5 + MathUtil.nextInt(10));
                    sprite.velocityY = -MathUtil.nextIntInRange(12, 20);
                    // Each of the three sprites gets minY set to a random value below the second
                    // layer's frame count, which is why the second layer is built before the loop.
                    // Each sprite's vertical speed is nextIntInRange(12, 20) negated.
                    sprite.minY = MathUtil.nextInt(this.secondLayer.frameCount);
                    this.particles.add(sprite);
                }
            }
            case 112 -> {
                this.lockState = -1;
                this.primaryLayer = new AnimationHolder(246, 49, 21, 35, 15, 4);
                this.maxSteps = 40;
            }
            case 113 -> {
                this.primaryLayer = new AnimationHolder(252, 62, 64, 40, 41);
                this.secondLayer = new AnimationHolder(174, 40, 40, 4);
                this.unitScale = 12;
                // Variant 2 raises unitScale from 12 to 14. The heading starts at a random value
                // from nextInt(90).
                if (this.variant == 2) {
                    this.unitScale = 14;
                }
                this.maxSteps = 10;
                this.heading = MathUtil.nextInt(90);
            }
            case 114 -> {
                this.stepX = 3;
                // stepX is +3, or -3 when facing is 0.
                if (this.facing == 0) {
                    this.stepX = -3;
                }
                this.primaryLayer = new AnimationHolder(259, 30, 14);
                this.maxSteps = 4;
                this.scaleStep = 2;
            }
            case 116 -> {
                if (variant == 1) lockState = -1;
                this.primaryLayer = new AnimationHolder(268, 24, 32);
                this.maxSteps = 20;
            }
            case 117 -> {
                this.lockState = -1;
                this.primaryLayer = new AnimationHolder(269, 24, 10);
                // pathCount becomes 1 only when nextInt(3) returns 0; otherwise it keeps its
                // earlier value.
                if (MathUtil.nextInt(3) == 0) {
                    this.pathCount = 1;
                }
                this.maxSteps = MathUtil.nextIntInRange(16, 30);
            }
            case 118 -> {
                this.primaryLayer = new AnimationHolder(144, 37, 55);
                this.scaleStep = 3;
                this.maxSteps = 6;
            }
            case 119 -> {
                this.spawnDebris();
            }
            case 120 -> {
                this.spawnMarkers();
            }
            case 121 -> {
                this.pattern = new int[]{-1448732, -659216, -198408, -1, -1};
                this.maxSteps = 16;
            }
            case 122 -> {
                this.maxSteps = 10;
                this.scaleStep = 2;
                this.primaryLayer = new AnimationHolder(289, 60, 60, 3);
            }
            case 123 -> {
                this.maxSteps = 8;
                this.scaleStep = 2;
                this.primaryLayer = new AnimationHolder(290, 60, 60, 4);
                // Variants above 3 are capped at 3 in the field itself, so later reads see at most
                // 3.
                if (this.variant > 3) {
                    this.variant = 3;
                }
            }
            case 124 -> {
                this.primaryLayer = new AnimationHolder(246, 49, 21, 4);
                // The 28-entry pattern sets maxSteps to 28.
                this.pattern = new int[]{3, 1, 0, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 0, 1, 2, 3};
                this.maxSteps = this.pattern.length;
                this.lockState = -1;
            }
            case 125 -> {
                // The 18-entry pattern rises from 0 to 4, holds at 4, then falls back to 0, and
                // maxSteps becomes 18.
                this.pattern = new int[]{0, 1, 2, 3, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 3, 2, 1, 0};
                this.maxSteps = this.pattern.length;
                this.primaryLayer = new AnimationHolder(294, 57, 57, 3);
            }
            case 126 -> {
                this.spawnBlocks();
            }
            case 127 -> {
                this.initTrackingShot();
            }
            case 128 -> {
                this.initMediumBoss();
            }
            case 129 -> {
            }
            case 130 -> {
                this.spawnDebris2();
            }
            case 131 -> {
                this.primaryLayer = new AnimationHolder(306, 38, 22, 3);
            }
            case 132 -> {
                this.primaryLayer = new AnimationHolder(309, 78, 70, 4);
                // Variant 0 gives a short run of 4 steps at 6 units per step; other variants run
                // 16 steps at 16 units. Either way the step is negative unless facing is 2.
                if (this.variant == 0) {
                    this.maxSteps = 4;
                    this.scaleStep = 1;
                    this.stepX = -6;
                    if (this.facing == 2) {
                        this.stepX = 6;
                    }
                } else {
                    this.maxSteps = 16;
                    this.scaleStep = 1;
                    this.stepX = -16;
                    if (this.facing == 2) {
                        this.stepX = 16;
                    }
                }
            }
            case 133 -> {
                if (this.variant == 1) {
                    this.primaryLayer = new AnimationHolder(314, 96, 39);
                } else {
                    this.primaryLayer = new AnimationHolder(312, 121, 77);
                }
                this.maxSteps = 30;
                this.lockState = -1;
            }
            case 134 -> {
                this.primaryLayer = new AnimationHolder(314, 96, 39);
                this.secondLayer = new AnimationHolder(315, 77, 54, 3);
                this.maxSteps = 30;
                this.lockState = -1;
            }
            case 135 -> {
                this.primaryLayer = new AnimationHolder(320, 62, 44);
                this.maxSteps = 4;
                this.scaleStep = 2;
                this.stepX = -20;
                if (this.facing == 2) {
                    this.stepX = 20;
                }
            }
            case 136 -> {
                this.primaryLayer = new AnimationHolder(321, 52, 70, 3);
                this.scaleStep = 1;
                // The grid has 20 rows, so maxSteps is 20. Empty rows sit between rows holding one
                // or three values.
                this.grid = new int[][]{{0}, {3}, {}, {}, {}, {1}, {4}, {}, {}, {}, {2}, {5}, {}, {3, 2, 1}, {0, 2, 4}, {3, 5, 4}, {}, {3, 2, 1}, {0, 2, 4}, {3, 5, 4}};
                this.maxSteps = this.grid.length;
            }
            case 137 -> {
                this.spawnSideEffects();
            }
            case 138 -> {
                this.maxSteps = 5;
                this.primaryLayer = new AnimationHolder(243, 36, 36, 4);
            }
            case 139 -> {
                if (this.variant == 1) {
                    this.primaryLayer = new AnimationHolder(407, 52, 199, 1);
                } else {
                    this.primaryLayer = new AnimationHolder(327, 38, 198, 1);
                }
                // Variant 1 uses a ten-entry pattern and the others a nine-entry one. Both contain
                // -1 entries, and maxSteps follows the chosen length.
                if (this.variant == 1) {
                    this.pattern = new int[]{0, 0, -1, 1, -1, 0, 0, -1, 1, 1};
                } else {
                    this.pattern = new int[]{0, 0, -1, 1, -1, 2, 2, -1, 3};
                }
                this.maxSteps = this.pattern.length;
            }
            case 140, 167 -> {
                this.spawnByVariant2();
            }
            case 141 -> {
                // The variant is stored in layer and passed to the holder along with a byte 2.
                this.layer = this.variant;
                this.primaryLayer = new AnimationHolder(335, 80, 80, (byte) 2, this.layer);
                this.maxSteps = 8;
                this.scaleStep = 2;
            }
            case 142 -> {
                this.primaryLayer = new AnimationHolder(46, 70, 100, 49, 70);
                if (this.variant == 1) {
                    this.pattern = new int[]{0, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 4, 4};
                } else {
                    this.pattern = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 4, 4};
                }
                this.maxSteps = this.pattern.length;
                GameScene2.queueAction((short) 17, MathUtil.nextIntInRange(20, 30), this.posX, this.posY, this.facing, this.focusTarget);
            }
            case 143 -> {
                // Only variants 0 to 11 set up this phase, using holder argument 338 plus the
                // variant, so variant 5 gives 343. Any other variant just marks the effect paused.
                // stepY is -9 shifted by nextSignedInt(3).
                if (this.variant >= 0 && this.variant <= 11) {
                    this.primaryLayer = new AnimationHolder(338 + this.variant, 1);
                    this.maxSteps = 30;
                    this.stepY = -9 + MathUtil.nextSignedInt(3);
                } else {
                    this.paused = true;
                }
            }
            case 144 -> {
                // Phase 144 uses larger values than phase 30 (unitScale 7, flags 15, count 8) and
                // also sets the lock. Phase 145 differs from phase 30 only in a lifetime of 15 and
                // the lock.
                this.colorIndex = this.variant;
                this.lockState = -1;
                this.rank = this.posX * 1000;
                this.frameDelay = this.posY * 1000;
                this.maxSteps = MathUtil.nextIntInRange(4, 6);
                this.unitScale = 7;
                this.flags = 15;
                this.lifetime = 20;
                this.count = 8;
                this.addBranches(this.unitScale, this.flags, this.lifetime, 0, this.count);
            }
            case 145 -> {
                this.colorIndex = this.variant;
                this.lockState = -1;
                this.rank = this.posX * 1000;
                this.frameDelay = this.posY * 1000;
                this.maxSteps = MathUtil.nextIntInRange(4, 6);
                this.unitScale = 5;
                this.flags = 10;
                this.lifetime = 15;
                this.count = 4;
                this.addBranches(this.unitScale, this.flags, this.lifetime, 0, this.count);
            }
            case 146 -> {
                this.primaryLayer = new AnimationHolder(85, 34, 34, 28, 28);
                // First ring of four sprites: the angle takes the values 30, 150, 210 and 330,
                // because it grows by 120 after the first and third sprites and by 60 after the
                // others. Velocities are cos and sin of the angle times 7, and every sprite starts
                // at the position times 1000.
                int angle = 30;

                int i = 0;
                for (; i < 4; ++i) {
                    MovingSprite sprite = new MovingSprite(this.posX * 1000, this.posY * 1000);
                    sprite.velocityX = MathUtil.cos(angle) * 7;
                    sprite.velocityY = MathUtil.sin(angle) * 7;
                    this.particles.add(sprite);
                    if (i != 0 && i != 2) {
                        angle += 60;
                    } else {
                        angle += 120;
                    }
                }

                // Second ring: angles 0, 90, 180 and 270 with a factor of 12, so these four
                // sprites move faster than the first ring.
                angle = 0;
                i = 0;
                for (; i < 4; ++i) {
                    MovingSprite sprite = new MovingSprite(this.posX * 1000, this.posY * 1000);
                    sprite.velocityX = MathUtil.cos(angle) * 12;
                    sprite.velocityY = MathUtil.sin(angle) * 12;
                    this.particles.add(sprite);
                    angle += 90;
                }

                this.maxSteps = 10;
            }
            case 147 -> {
                this.initPieceLayout();
            }
            case 148 -> {
                this.primaryLayer = new AnimationHolder(312, 121, 77);
                this.maxSteps = 20;
                this.lockState = -1;
            }
            case 149 -> {
                this.primaryLayer = new AnimationHolder(327, 38, 198, 1);
                this.maxSteps = 4;
                this.scaleStep = 1;
                // Phases 149 to 153 read target without a null check.
                this.posY = this.target.posY;
            }
            case 150 -> {
                this.primaryLayer = new AnimationHolder(367, 35, 14);
                // Phases 150, 152 and 156 set maxSteps to 1000.
                this.maxSteps = 1000;
                this.scaleStep = 2;
                this.posY = this.target.posY - this.target.height;
            }
            case 151 -> {
                this.primaryLayer = new AnimationHolder(87, 35, 35, 5);
                this.maxSteps = 5;
                this.scaleStep = 1;
                this.posY = this.target.posY - this.target.height / 2;
            }
            case 152 -> {
                this.primaryLayer = new AnimationHolder(368, 56, 92);
                this.maxSteps = 1000;
                this.pattern = new int[]{-1, -1, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 1};
                this.posY = this.target.posY + 4;
            }
            case 153 -> {
                this.primaryLayer = new AnimationHolder(369, 37, 59);
                this.secondLayer = new AnimationHolder(370, 14, 16);
                this.thirdLayer = new AnimationHolder(221, 5, 5, 4);
                this.maxSteps = 250;
                // Phase 153 takes over the target: its state becomes 2 and its controller is
                // replaced by a new Controller wrapping SkillAction 9999/256. posX is placed 3
                // units from the target's posX, to the left when the target's facing is 0.
                this.target.state = 2;
                SkillAction action = new SkillAction((short) 9999, (short) 256);
                this.target.controller = new Controller(action, this.target, null);
                this.posX = this.target.posX + 3;
                if (this.target.facing == 0) {
                    this.posX = this.target.posX - 3;
                }
            }
            case 154, 155 -> {
                this.spawnRing();
            }
            case 156 -> {
                this.primaryLayer = new AnimationHolder(381, 64, 35);
                this.stepY = -6;
                this.posY = this.target.posY - this.target.height;
                this.frameDelay = 0;
                this.maxSteps = 1000;
            }
            case 157 -> {
                this.primaryLayer = new AnimationHolder(382, 58, 80, 3);
                this.stepX = MathUtil.nextInt(3);
                if (this.facing == 0) {
                    this.stepX = -this.stepX;
                }

                // posY is reduced by twice the last digit of MainCanvas.scoreTick; a tick of 37
                // gives 7 << 1 = 14. For a non-negative tick the reduction is an even value from 0
                // to 18.
                this.posY -= (MainCanvas.scoreTick % 10) << 1;
                this.maxSteps = 15;
                this.tickCount = MathUtil.nextInt(4);
                this.lockState = -1;
            }
            case 158 -> {
                // The effect copies the target's facing, so the offsets below follow the target.
                this.facing = (byte) this.target.facing;
                this.primaryLayer = new AnimationHolder(385, 15, 27);
                this.secondLayer = new AnimationHolder(386, 12, 22);
                this.thirdLayer = new AnimationHolder(221, 5, 5, 4);
                this.fourthLayer = new AnimationHolder(18, 20, 21);
                this.maxSteps = 130;
                // Like phase 153, phase 158 sets the target's state to 2 and replaces its
                // controller, here wrapping SkillAction 9999/257.
                this.target.state = 2;
                SkillAction action = new SkillAction((short) 9999, (short) 257);
                this.posY -= 15;
                this.target.controller = new Controller(action, this.target, null);
                // With the target at posX 100 and facing 2, this gives posX 125 and rank 111; with
                // facing 0, it gives posX 75 and rank 89. posY was already reduced by 15, so
                // frameDelay copies the reduced value. directionSign is -1 only for facing 2.
                this.posX = this.target.posX + 25;
                this.rank = this.posX - 14;
                if (this.facing == 0) {
                    this.posX = this.target.posX - 25;
                    this.rank = this.posX + 14;
                }
                this.frameDelay = this.posY;
                this.directionSign = 1;
                if (this.facing == 2) {
                    this.directionSign = -1;
                }
            }
            case 160 -> {
                this.spawnBlocks2();
            }
            case 161 -> {
                this.randomizeShape();
            }
            case 162 -> {
                this.initPieceLayout2();
            }
            case 163 -> {
                this.primaryLayer = new AnimationHolder(392, 101, 44);
                this.lockState = -1;
                this.maxSteps = 190;
                this.rank = this.posX;
                // frameDelay holds posY plus 24, and lastTime records the current tick.
                this.frameDelay = this.posY + 24;
                this.lastTime = MainCanvas.lastTickTime;
            }
            case 164 -> {
                this.spawnRadialBurst();
                // The lock is set after the helper returns, so any value spawnRadialBurst gives
                // lockState is overridden.
                this.lockState = -1;
            }
            case 166 -> {
            }
            case 168 -> {
                this.spawnByVariant();
            }
            case 169 -> {
                this.chooseStyle();
            }
            case 170 -> {
                this.primaryLayer = new AnimationHolder(414, 8);
                this.maxSteps = 16;
                this.lockState = -1;
            }
            case 171 -> {
                this.primaryLayer = new AnimationHolder(408, 4);
                this.maxSteps = 8;
                this.scaleStep = 2;
            }
            case 172 -> {
                this.primaryLayer = new AnimationHolder(402, 4);
                this.maxSteps = 12;
            }
            case 173 -> {
                this.primaryLayer = new AnimationHolder(403, 2);
                this.maxSteps = 4;
            }
            case 174 -> {
                this.primaryLayer = new AnimationHolder(411, 3);
                this.maxSteps = 12;
            }
            case 175 -> {
                this.maxSteps = 15;
                if (this.target != null) {
                    this.posX = this.target.posX;
                    this.posY = this.target.posY - this.target.height - 20;
                }
                this.primaryLayer = new AnimationHolder(25, 80, 40);
                this.secondLayer = new AnimationHolder(329, 56, 31);
                this.thirdLayer = new AnimationHolder(238, 30, 73);
                // Unlike phases 39 and 40, phase 175 fills all four layers whatever the variant.
                this.fourthLayer = new AnimationHolder(195, 2);
            }
            case 176 -> {
                this.primaryLayer = new AnimationHolder(71, 5);
                this.maxSteps = 5;

            }
            case 177 -> {
                // Only variants 0 and 1 load an image; other variants keep the existing primary
                // layer. pathCount is reset to 0 here, whereas phase 79 copies the variant.
                if (this.variant == 0) {
                    this.primaryLayer = new AnimationHolder(GameImage.loadResource("/interface/pvp3_e.png"), 1);
                } else if (this.variant == 1) {
                    this.primaryLayer = new AnimationHolder(GameImage.loadResource("/interface/pvp4_e.png"), 1);
                }
                this.stepY = -3;
                if (this.variant % 2 == 1) {
                    this.stepY = -2;
                }
                this.maxSteps = 18;
                this.pathCount = 0;
            }
            case 178 -> {
                this.primaryLayer = new AnimationHolder(GameImage.loadResource("/eff/goal.png"), 4);
                this.maxSteps = 30;
                this.thirdLayer = new AnimationHolder(GameImage.loadResource("/eff/khungthanh.png"), 1);
                this.secondLayer = new AnimationHolder(GameImage.loadResource("/eff/ball.png"), 4);
                // Phase 178 reads target without a check. It starts at the target's position and
                // aims 200 right and 30 up. markBlocked gets a vertical offset lowered further by
                // nextInt(20): a target at (100, 200) gives the limit (300, 170) and offsets (200,
                // -30 - r).
                this.posX = this.target.posX;
                this.posY = this.target.posY;
                this.limitX = this.posX + 200;
                this.limitY = this.posY - 30;
                this.stepX = 5;
                this.stepY = -1;
                this.unitScale = 10;
                this.markBlocked(this.limitX - this.posX, this.limitY - this.posY - MathUtil.nextInt(20), null);
                this.maxSteps = 40;
                // As in phase 153, the target's state becomes 2 and its controller is replaced,
                // here with SkillAction 9999/280; its nameMode is also set to 2.
                this.target.nameMode = 2;
                this.target.state = 2;
                SkillAction action = new SkillAction((short) 9999, (short) 280);
                this.target.controller = new Controller(action, this.target, null);
            }
        }

    }

}
