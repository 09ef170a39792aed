/*
 * Sets up a newly created visual effect. applyState branches on the inherited tickCount value,
 * which acts here as an effect-type selector, and fills in the sprite sheets (frames,
 * overlayFrames, extraFrames, tailFrames), the lifetime in duration, the animation mode, the
 * per-tick steps and the draw layer. Some branches do their setup inline. Others hand off to
 * helper methods of the agent, queue follow-up effects through GameScene2.addEffectShort, or add
 * MovingSprite children to the particles list. The branches read whatever values variant, target,
 * owner and anchor hold when the method runs, and a few take control of the target Actor by
 * changing its state and giving it a new Controller.
 */
package game16;

/**
 * Effect sprite whose whole per-type configuration is done in the single switch of applyState; all
 * other motion and drawing state comes from SteeringAgent.
 */
public final class AnimatedSprite2 extends SteeringAgent {
    /**
     * Per-effect option that most branches test to pick between sprite sets. Several branches copy
     * it into duration, kind, subtype or extraId. Case 11 overwrites it with a sheet id, and case
     * 123 lowers it to 3 when it is larger.
     */
    private byte variant = 0;
    /**
     * Child sprites created during setup. Cases 11, 95, 111 and 146 build MovingSprite instances
     * and append them here.
     */
    private EffectList particles = new EffectList();
    /**
     * Current animation frame. Cases 13 and 20 start it at a random frame, so copies created
     * together do not animate in step.
     */
    private int frameIndex = 0;
    /**
     * Actor that some effects follow or sit on. Cases 13, 27, 39, 40, 55, 56 and 175 check it for
     * null first. Cases 149 to 153, 156, 158 and 178 read it with no check, so those types need it
     * set.
     */
    private Actor target;
    /**
     * Per-tick table filled by the timed branches. In cases 88, 124, 125, 139 and 142 duration is
     * set to its length, which gives one entry for each tick of life. In cases 26, 121 and 152 the
     * length and the duration differ.
     */
    private int[] frameDelays;
    /**
     * Table of int rows, each holding zero or more values; case 136 builds twenty rows and uses
     * the row count as duration.
     */
    private int[][] frameGrid;
    /**
     * Last argument handed to spawnRing: 4 in cases 30, 85 and 145, and 8 in case 144.
     */
    private int burstCount = 0;
    /**
     * Copy of variant taken by the ring branches (30, 85, 144, 145) before spawnRing runs.
     */
    private int kind;
    /**
     * Horizontal value passed to spawnRing with speedDivisor: 10 for cases 30, 85 and 145, and 15
     * for case 144.
     */
    private int originX;
    /**
     * Vertical value passed to spawnRing: 20 for cases 30, 85 and 144, and 15 for case 145.
     */
    private int originY;

    // Sets up frames, timing and motion for the current effect type.
    private void applyState() {
        // The offset to the target point is taken once, from targetX/targetY and the position as
        // they stand on entry. Only case 23 uses it. Cases 13 and 27 first refresh targetX/targetY
        // from target and then compute their own differences, so their step aims at the refreshed
        // point rather than at this stale one.
        int targetDeltaX = targetX - x;
        int targetDeltaY = targetY - y;
        // Each case ends in break except case 24, which returns; since nothing follows the switch,
        // both simply end the method. Selector values that have no case here, such as 43, 67, 94
        // or 165, leave every field as it was.
        switch (tickCount) {
            case 0:
                // Mode 2 with a six-tick life; many short one-shot branches below repeat this
                // pattern and differ only in the sheet they load.
                mode = 2;
                duration = 6;
                frames = new SpriteFrames(3, 30, 50);
                break;
            case 1:
                mode = 1;
                duration = 4;
                frames = new SpriteFrames(6, 38, 38);
                break;
            case 2:
                // Two sheets are layered here with no mode assignment, so mode keeps whatever
                // value it held before applyState.
                frames = new SpriteFrames(195, 40, 27, 40, 27);
                overlayFrames = new SpriteFrames(32, 45, 45, 34, 34);
                duration = 5;
                break;
            case 3:
                frames = new SpriteFrames(18, 20, 21);
                mode = 1;
                duration = 4;
                break;
            case 4:
                frames = new SpriteFrames(19, 50, 54, 35, 38);
                // A positive variant swaps in the alternate sheet and also queues effect 47 with
                // variant lowered by one; for example, variant 2 queues it with option 1.
                if (variant > 0) {
                    frames = new SpriteFrames(107, 50, 54, 38, 41);
                    GameScene2.addEffectShort((short) 47, (byte) (variant - 1), x, y, direction, owner);
                }
                mode = 1;
                duration = 5;
                break;
            case 5:
                frames = new SpriteFrames(21, 20, 21);
                mode = 1;
                duration = 4;
                break;
            case 6:
                // Position is multiplied by 100 before randomizeVelocity runs, and speedDivisor is
                // set to that same 100. Case 87 pairs the two the same way.
                speedDivisor = 100;
                frames = new SpriteFrames(298, 24, 24, 6);
                // Variant 1 keeps the base sheet and adds an overlay. Variants 2 and 3 replace the
                // base sheet with a different one, and variant 3 also adds extraFrames. Variant 0
                // and any other value get only the base sheet.
                if (variant == 1 || variant == 2 || variant == 3) {
                    if (variant == 2 || variant == 3) {
                        frames = new SpriteFrames(299, 26, 26, 2);
                    }
                    overlayFrames = new SpriteFrames(27, 24, 24);
                    if (variant == 3) {
                        extraFrames = new SpriteFrames(326, 26, 26, 3);
                    }
                }
                // The skin is copied from the owner only when there is one; otherwise skinId keeps
                // its prior value.
                if (owner != null) {
                    skinId = owner.skinId;
                }
                mode = 1;
                // Random life drawn from MathUtil.nextRange(12, 20), so copies of this spark fade
                // at different times.
                duration = MathUtil.nextRange(12, 20);
                x *= 100;
                y *= 100;
                randomizeVelocity();
                break;
            case 7:
                // anchor is taken from owner and then dereferenced to set y, so this type needs a
                // non-null owner. x moves 20 pixels left when direction is 0 and 20 pixels right
                // for any other value.
                anchor = owner;
                frames = new SpriteFrames(12, 15, 15);
                speedDivisor = 24;
                duration = 20;
                y -= 6;
                if (direction == 0) {
                    x -= 20;
                } else {
                    x += 20;
                }
                // Places the effect halfway up the anchor's body; for example, posY 200 and height
                // 40 give y 180.
                y = anchor.posY - anchor.height / 2;
                break;
            case 8:
                frames = new SpriteFrames(30, 38, 38);
                mode = 2;
                duration = 6;
                break;
            case 9:
                frames = new SpriteFrames(34, 62, 64, 45, 46);
                mode = 2;
                duration = 6;
                break;
            case 10:
                // The sheet id is 15 plus MathUtil.nextInt(3), so one of several neighbouring
                // sheets is picked for each spawn.
                frames = new SpriteFrames(15 + MathUtil.nextInt(3), 55, 55, 40, 40);
                mode = 2;
                duration = 6;
                break;
            case 11: {
                // variant is reused here to hold a sheet id: 14 plus twice MathUtil.nextInt(2). A
                // draw of 0 gives 14, which gets a two-size sheet; a draw of 1 gives 16, which
                // gets a four-size sheet.
                variant = (byte) (14 + (MathUtil.nextInt(2) << 1));
                MovingSprite particle;
                (particle = new MovingSprite()).posX = x;
                particle.posY = y;
                particle.lifetime = 6;
                if (variant == 14) {
                    particle.model = new SpriteFrames(variant, 55, 55);
                } else {
                    particle.model = new SpriteFrames(variant, 55, 55, 40, 40);
                }
                particles.add(particle);
                mode = 2;
                duration = 6;
                GameScene2.addEffectShort((short) 93, 0, x, y, direction, owner);
                break;
            }
            case 12:
                frames = new SpriteFrames(36, 28, 28);
                // Variant 1 swaps the sheet and also queues effect 36 at the same spot.
                if (variant == 1) {
                    frames = new SpriteFrames(106, 28, 28);
                    GameScene2.addEffectShort((short) 36, 0, x, y, direction, owner);
                }
                mode = 2;
                duration = 6;
                break;
            case 13:
                // When a target is set, the aim point becomes the middle of its body (posY minus
                // half the height). Without a target, the stored targetX/targetY stay as they
                // were.
                if (target != null) {
                    targetX = target.posX;
                    targetY = target.posY - target.height / 2;
                }
                int dx2 = targetX - x;
                int dy2 = targetY - y;
                // Variants other than 3, 4 and 5 use the small sheet, with overlay layers added
                // for variants 1 and 2. Variants 3 to 5 use a larger sheet with both layers.
                // Variants 4 and 5 change the base sheet, and variant 5 also replaces the overlay.
                if (variant != 3 && variant != 4 && variant != 5) {
                    if (variant == 1 || variant == 2) {
                        overlayFrames = new SpriteFrames(69, 14, 48);
                        if (variant == 2) {
                            extraFrames = new SpriteFrames(27, 24, 32);
                        }
                    }
                    frames = new SpriteFrames(44, 25, 15);
                } else {
                    overlayFrames = new SpriteFrames(69, 14, 48);
                    extraFrames = new SpriteFrames(27, 24, 32);
                    frames = new SpriteFrames(275, 35, 25);
                    if (variant == 4 || variant == 5) {
                        frames = new SpriteFrames(318, 35, 25);
                    }
                    if (variant == 5) {
                        overlayFrames = new SpriteFrames(410, 3);
                    }
                }
                // The random start frame is drawn only after frames has been chosen, because it
                // reads frames.frameCount from the sheet this branch picked.
                mode = 1;
                speedDivisor = 12;
                computeStep(dx2, dy2, null);
                frameIndex = MathUtil.nextInt(frames.frameCount);
                break;
            case 14:
                frames = new SpriteFrames(42, 53, 48);
                // The effect drifts down 4 pixels each tick over a four-tick life.
                stepY = 4;
                duration = 4;
                mode = 2;
                break;
            case 15:
                anchor = owner;
                duration = 15;
                break;
            case 16:
                duration = 3;
                // A negative variant selects the taller sheet; zero or a positive variant selects
                // the shorter one.
                if (variant < 0) {
                    frames = new SpriteFrames(301, 80, 32, 3);
                } else {
                    frames = new SpriteFrames(300, 80, 25, 3);
                }
                if (owner != null) {
                    skinId = owner.skinId;
                }
                mode = 2;
                // The step defaults to 4 pixels left and turns right only when direction is
                // exactly 2, so direction 0 and any other value move left.
                stepX = -4;
                if (direction == 2) {
                    stepX = 4;
                    break;
                }
                break;
            case 17:
                frames = new SpriteFrames(39, 53, 28);
                // The life comes straight from variant, so variant 0 gives this effect a zero-tick
                // duration; layer -1 sets its draw layer.
                duration = variant;
                layer = -1;
                break;
            case 18:
                frames = new SpriteFrames(33, 62, 42, 40, 27);
                duration = 10;
                mode = 2;
                stepY = -2;
                break;
            case 19:
                // Only variants 0 and 1 assign sheets in this branch; any other value keeps
                // whatever frames and overlayFrames already held.
                if (variant == 0) {
                    frames = new SpriteFrames(14, 55, 55);
                    overlayFrames = new SpriteFrames(15, 55, 55, 40, 40);
                } else if (variant == 1) {
                    frames = new SpriteFrames(16, 55, 55, 40, 40);
                    overlayFrames = new SpriteFrames(17, 55, 55, 40, 40);
                }
                duration = 8;
                mode = 2;
                break;
            case 20:
                frames = new SpriteFrames(49, 70, 70, 50, 50);
                mode = 2;
                duration = 6;
                // The start frame comes from MathUtil.nextInt(8), whatever frame count this sheet
                // has.
                frameIndex = MathUtil.nextInt(8);
                break;
            case 21:
                updateSweepAttack();
                break;
            case 22:
                initVelocity();
                break;
            case 23:
                // speedDivisor is set before initLayout and computeStep run, and the step uses the
                // offset captured on entry to applyState.
                speedDivisor = 14;
                initLayout();
                computeStep(targetDeltaX, targetDeltaY, null);
                break;
            case 24:
                initVariant();
                return;
            case 25:
                // Variant 4 uses its own sheet. Variants 1 to 3 add an overlay, and variants 2 and
                // 3 add an extra layer as well.
                if (variant == 4) {
                    frames = new SpriteFrames(281, 29, 50);
                } else {
                    frames = new SpriteFrames(68, 28, 44);
                    if (variant == 1 || variant == 2 || variant == 3) {
                        overlayFrames = new SpriteFrames(69, 14, 48);
                        if (variant == 2 || variant == 3) {
                            extraFrames = new SpriteFrames(27, 24, 32);
                        }
                    }
                }
                // startX is set 5 pixels to the opposite side of the facing: x+5 when direction is
                // 0, and x-5 otherwise.
                startX = x - 5;
                if (direction == 0) {
                    startX = x + 5;
                }
                mode = 2;
                duration = 6;
                // Variant 3 shortens the life from six ticks to four.
                if (variant == 3) {
                    duration = 4;
                    break;
                }
                break;
            case 26:
                // Variants 2, 3 and 4 each pick a square sheet; any other value falls through to
                // the four-size default.
                if (variant == 2) {
                    frames = new SpriteFrames(278, 70, 70);
                } else if (variant == 3) {
                    frames = new SpriteFrames(279, 70, 70);
                } else if (variant == 4) {
                    frames = new SpriteFrames(420, 70, 70);
                } else {
                    frames = new SpriteFrames(70, 52, 60, 36, 41);
                }
                mode = 1;
                duration = 6;
                // The five-entry table reads 0, 1, 2, 0, 3 while duration is 6. Variant 1 replaces
                // it with the three entries 0, 2, 0 and a four-tick life, so in both cases the
                // table is one entry shorter than duration.
                frameDelays = new int[5];
                frameDelays[1] = 1;
                frameDelays[2] = 2;
                frameDelays[4] = 3;
                if (variant == 1) {
                    duration = 4;
                    frameDelays = new int[3];
                    frameDelays[1] = 2;
                    break;
                }
                break;
            case 27:
                // Unlike case 13, the aim point here is the target's posY itself, not the middle
                // of its body.
                if (target != null) {
                    targetX = target.posX;
                    targetY = target.posY;
                }
                int dx1 = targetX - x;
                int dy1 = targetY - y;
                frames = new SpriteFrames(72, 32, 60);
                overlayFrames = new SpriteFrames(27, 24, 32);
                mode = 2;
                speedDivisor = 12;
                computeStep(dx1, dy1, null);
                break;
            case 28:
                mode = 1;
                frames = new SpriteFrames(9, 63, 21);
                duration = 24;
                stepY = -3;
                // When anchored, the position moves to the anchor's mid-body before effect 50 is
                // queued, so the follow-up effect appears at the anchor and not at the spawn
                // point.
                if (anchor != null) {
                    x = anchor.posX;
                    y = anchor.posY - anchor.height / 2;
                }
                GameScene2.addEffectShort((short) 50, 0, x, y, direction, owner);
                break;
            case 29:
                // The spawn point is kept in startX/startY before the three layers are assigned.
                startX = x;
                startY = y;
                duration = 20;
                frames = new SpriteFrames(74, 60, 74);
                overlayFrames = new SpriteFrames(75, 82, 25);
                extraFrames = new SpriteFrames(18, 20, 21);
                break;
            case 30:
                // The start point is stored scaled by 1000; for example, x 120 becomes startX
                // 120000. This effect's kind is copied from variant before the ring is spawned.
                kind = variant;
                startX = x * 1000;
                startY = y * 1000;
                duration = MathUtil.nextRange(4, 6);
                speedDivisor = 5;
                originX = 10;
                originY = 20;
                burstCount = 4;
                // The fourth argument is 0 here; case 85 passes 10 with the same other values.
                spawnRing(speedDivisor, originX, originY, 0, burstCount);
                break;
            case 31:
                spawnRainLine();
                break;
            case 32:
                spawnSingleDrop();
                break;
            case 33:
                duration = 8;
                anchor = owner;
                break;
            case 34:
                frames = new SpriteFrames(104, 30, 30);
                mode = 2;
                duration = 6;
                break;
            case 35:
                frames = new SpriteFrames(89, 28, 44);
                mode = 2;
                duration = 6;
                break;
            case 36:
                if (variant == 1) {
                    frames = new SpriteFrames(283, 22, 28);
                } else {
                    frames = new SpriteFrames(78, 22, 28);
                }
                // The horizontal drift comes from MathUtil.nextNonZero(2) and the effect rises 3
                // pixels per tick, so copies scatter sideways while floating up.
                stepX = MathUtil.nextNonZero(2);
                stepY = -3;
                duration = MathUtil.nextRange(7, 12);
                break;
            case 37:
                // This branch records the spawn point, uses a fixed sheet and picks its overlay by
                // variant; only variant 1 adds an extra layer.
                startX = x;
                startY = y;
                duration = 20;
                frames = new SpriteFrames(69, 14, 48);
                if (variant == 1) {
                    overlayFrames = new SpriteFrames(103, 35, 19, 35, 19);
                    extraFrames = new SpriteFrames(18, 20, 21);
                } else {
                    overlayFrames = new SpriteFrames(102, 35, 19);
                }
                break;
            case 38:
                duration = 5;
                // Variants 1 and 2 get their own sheets; variant 3 and the default branch load the
                // same sheet.
                if (variant == 1) {
                    frames = new SpriteFrames(104, 30, 30);
                } else if (variant == 2) {
                    frames = new SpriteFrames(243, 36, 36);
                } else if (variant == 3) {
                    frames = new SpriteFrames(82, 30, 30);
                } else {
                    frames = new SpriteFrames(82, 30, 30);
                }
                break;
            case 39:
                duration = 8;
                // With a target, the effect is placed 20 pixels above the target's head; for
                // example, posY 200 and height 40 give y 140.
                if (target != null) {
                    x = target.posX;
                    y = target.posY - target.height - 20;
                }
                if (variant == 3) {
                    frames = new SpriteFrames(25, 80, 40);
                } else if (variant == 2) {
                    frames = new SpriteFrames(328, 38, 27);
                } else {
                    frames = new SpriteFrames(95, 32, 27);
                }
                break;
            case 40:
                duration = 6;
                if (target != null) {
                    x = target.posX;
                    y = target.posY - target.height - 20;
                }
                // Variant 2 swaps both the base sheet and the overlay sheet; the extra layer
                // assigned below is the same for every variant.
                if (variant == 2) {
                    frames = new SpriteFrames(328, 38, 27);
                    overlayFrames = new SpriteFrames(329, 56, 31);
                } else {
                    frames = new SpriteFrames(95, 32, 27);
                    overlayFrames = new SpriteFrames(97, 56, 31);
                }
                extraFrames = new SpriteFrames(96, 28, 79, 1);
                break;
            case 41:
                duration = 4;
                frames = new SpriteFrames(93, 64, 48, 41, 31);
                break;
            case 42:
                duration = 4;
                frames = new SpriteFrames(98, 78, 70, 56, 50);
                break;
            // Only duration and anchor are set; the sheets stay as they were before this call.
            case 44:
                duration = 9;
                anchor = owner;
                break;
            case 45:
                layer = -1;
                frames = new SpriteFrames(168, 112, 69, 89, 55);
                duration = 8;
                mode = 2;
                break;
            case 46:
            // Selectors 46 and 159 share the same setup.
            case 159:
                spawnFlash();
                break;
            case 47:
                spawnMirroredPair();
                break;
            case 48:
                spawnFleet();
                break;
            case 49:
                aimAtTarget();
                break;
            case 50:
                spawnBurst2();
                break;
            case 51:
                anchor = owner;
                duration = 16;
                // This has the same ±20 horizontal offset and mid-body placement as case 7, with a
                // 16-tick life and two layers. It also dereferences owner through anchor, so it
                // needs an owner.
                if (direction == 0) {
                    x -= 20;
                } else {
                    x += 20;
                }
                y = anchor.posY - anchor.height / 2;
                overlayFrames = new SpriteFrames(23, 24, 24);
                frames = new SpriteFrames(27, 24, 24);
                break;
            case 52:
                frames = new SpriteFrames(118, 62, 64, 47, 48);
                duration = 8;
                mode = 2;
                // Cases 52 and 58 differ only in sheet id; both queue effect 63 at the spawn
                // point.
                GameScene2.addEffectShort((short) 63, 0, x, y, direction, owner);
                break;
            case 53:
                frames = new SpriteFrames(121, 32, 32);
                duration = 12;
                mode = 2;
                break;
            case 54:
                spawnTriple();
                break;
            case 55:
                frames = new SpriteFrames(100, 15, 20);
                duration = 10;
                mode = 2;
                // The effect snaps to the target's position when a target is present; otherwise it
                // stays where it was spawned.
                if (target != null) {
                    x = target.posX;
                    y = target.posY;
                    break;
                }
                break;
            case 56:
                frames = new SpriteFrames(8, 40, 47, 40, 47);
                duration = 4;
                // A present target is marked as flagged unless its state is 4.
                if (target != null && target.state != 4) {
                    target.flagged = true;
                    break;
                }
                break;
            case 57:
                frames = new SpriteFrames(107, 50, 54, 38, 41);
                duration = 10;
                mode = 2;
                break;
            case 58:
                frames = new SpriteFrames(138, 62, 64, 47, 48);
                duration = 8;
                mode = 2;
                GameScene2.addEffectShort((short) 63, 0, x, y, direction, owner);
                break;
            case 59:
                spawnWave();
                break;
            case 60:
                spawnScatter();
                break;
            case 61:
                mode = 1;
                duration = 4;
                frames = new SpriteFrames(143, 38, 38);
                break;
            case 62:
                layer = -1;
                // The sheet depends on TileMap.currentLevel: level 2 gets its own variant and
                // every other level gets the default.
                if (TileMap.currentLevel == 2) {
                    frames = new SpriteFrames(154, 20, 15);
                } else {
                    frames = new SpriteFrames(151, 20, 15);
                }
                // The life grows with horizontal distance and is then forced to be odd. For
                // example, targetX-x of 40 gives 4+20=24, which becomes 25; a distance of 55 gives
                // 25 and stays 25.
                duration = MathUtil.abs(targetX - x) / 10 + 20;
                if (duration % 2 == 0) {
                    duration++;
                }
                // The step is 10 pixels toward targetX. When targetX equals x the step stays +10.
                stepX = 10;
                if (targetX < x) {
                    stepX = -10;
                    break;
                }
                break;
            case 63:
                layer = -1;
                // For variant 2 or less, the subtype is random from MathUtil.nextInt(3); higher
                // variants are copied into subtype directly.
                if (variant <= 2) {
                    subtype = MathUtil.nextInt(3);
                } else {
                    subtype = variant;
                }
                frames = new SpriteFrames(245, 25, 21, 3);
                duration = MathUtil.nextRange(30, 50);
                break;
            case 64:
                if (variant == 1) {
                    frames = new SpriteFrames(279, 70, 70);
                } else if (variant == 2) {
                    frames = new SpriteFrames(420, 70, 70);
                } else {
                    frames = new SpriteFrames(169, 52, 60, 40, 46);
                }
                mode = 1;
                duration = 4;
                break;
            case 65:
                frames = new SpriteFrames(171, 153, 84, 100, 54);
                mode = 2;
                duration = 8;
                layer = -1;
                break;
            case 66:
                layer = -1;
                frames = new SpriteFrames(226, 13, 11, 3);
                duration = MathUtil.nextRange(15, 20);
                break;
            case 68:
                frames = new SpriteFrames(177, 48, 56, 40, 47);
                duration = 8;
                mode = 2;
                GameScene2.addEffectShort((short) 59, 0, x, y - 10, direction, owner);
                break;
            case 69:
                // This type is timed in milliseconds: startTime comes from
                // GameCanvas2.lastTimeMillis, and lifeMillis is set to 3000 after prepareEntry(2)
                // runs.
                startTime = GameCanvas2.lastTimeMillis;
                prepareEntry(2);
                lifeMillis = 3000;
                break;
            case 70:
                // duration is assigned before prepareEntry(5), whereas case 69 sets its lifeMillis
                // after prepareEntry.
                duration = 40;
                prepareEntry(5);
                break;
            case 71:
                frames = new SpriteFrames(190, 30, 30);
                duration = 6;
                mode = 2;
                break;
            case 72:
                duration = 3;
                frames = new SpriteFrames(191, 60, 17);
                mode = 2;
                // This mirrors case 16 with a 3-pixel step: left by default, right only when
                // direction is 2.
                stepX = -3;
                if (direction == 2) {
                    stepX = 3;
                    break;
                }
                break;
            case 73:
                speedDivisor = 2;
                // The life is the number of ticks needed to cover the horizontal gap at 2 pixels
                // per tick, plus one. For example, a gap of 9 gives 4+1=5, and a gap of 0 still
                // gives 1.
                duration = MathUtil.abs(targetX - x) / speedDivisor + 1;
                break;
            case 74:
                speedDivisor = 2;
                duration = MathUtil.abs(targetX - x) / speedDivisor + 1;
                // This matches case 73 apart from the draw layer.
                layer = -1;
                break;
            case 75:
                // Cases 75 and 78 are the same except for speedDivisor, 5 here and 8 there.
                // computeStep gets the full offset to the stored target point.
                speedDivisor = 5;
                frames = new SpriteFrames(192, 25, 25);
                overlayFrames = new SpriteFrames(51, 9, 9);
                extraFrames = new SpriteFrames(52, 5, 5);
                computeStep(targetX - x, targetY - y, null);
                break;
            case 76:
                spawnCluster();
                break;
            case 77:
                mode = 2;
                frames = new SpriteFrames(85, 34, 34, 28, 28);
                duration = 12;
                break;
            case 78:
                speedDivisor = 8;
                frames = new SpriteFrames(192, 25, 25);
                overlayFrames = new SpriteFrames(51, 9, 9);
                extraFrames = new SpriteFrames(52, 5, 5);
                computeStep(targetX - x, targetY - y, null);
                break;
            case 79:
                // The level-up sheet is loaded once into the shared static Draw.levelUpSprite and
                // reused by later spawns.
                if (Draw.levelUpSprite == null) {
                    Draw.levelUpSprite = new SpriteFrames(ScaledImage.loadScaled("/interface/levelup.png"), 115, 35);
                }
                frames = Draw.levelUpSprite;
                stepY = -3;
                // Odd positive variants rise at 2 pixels per tick instead of 3. In Java a negative
                // odd variant gives a remainder of -1, so, for example, variant -1 keeps the step
                // of -3.
                if (variant % 2 == 1) {
                    stepY = -2;
                }
                duration = 18;
                subtype = variant;
                break;
            case 80:
                frames = new SpriteFrames(11, 40, 50);
                duration = 4;
                mode = 2;
                break;
            case 81:
                frames = new SpriteFrames(106, 28, 28);
                duration = 6;
                mode = 2;
                break;
            case 82:
                frames = new SpriteFrames(198, 40, 40);
                overlayFrames = new SpriteFrames(85, 34, 34, 28, 28);
                duration = 6;
                mode = 2;
                break;
            case 83:
                spawnSwarmVariant();
                break;
            case 84:
                spawnGroup();
                break;
            case 85:
                // This matches case 30 except that spawnRing gets 10 as its fourth argument and
                // two small sheets are assigned after the ring is spawned.
                kind = variant;
                startX = x * 1000;
                startY = y * 1000;
                duration = MathUtil.nextRange(4, 6);
                speedDivisor = 5;
                originX = 10;
                originY = 20;
                burstCount = 4;
                spawnRing(speedDivisor, originX, originY, 10, burstCount);
                frames = new SpriteFrames(51, 9, 9);
                overlayFrames = new SpriteFrames(52, 5, 5);
                break;
            case 86:
                mode = 2;
                duration = 6;
                frames = new SpriteFrames(84, 64, 40);
                break;
            case 87:
                speedDivisor = 100;
                frames = new SpriteFrames(80, 30, 15);
                mode = 2;
                duration = MathUtil.nextRange(6, 12);
                x *= 100;
                y *= 100;
                randomizeVelocity();
                break;
            case 88:
                frames = new SpriteFrames(46, 70, 100, 49, 70);
                // The 21 entries read 0,0,0, then 1 three times, 2 seven times, 3 three times and
                // 4 five times, which is a non-decreasing ramp over the effect's life.
                frameDelays = new int[21];
                frameDelays[3] = 1;
                frameDelays[4] = 1;
                frameDelays[5] = 1;
                frameDelays[6] = 2;
                frameDelays[7] = 2;
                frameDelays[8] = 2;
                frameDelays[9] = 2;
                frameDelays[10] = 2;
                frameDelays[11] = 2;
                frameDelays[12] = 2;
                frameDelays[13] = 3;
                frameDelays[14] = 3;
                frameDelays[15] = 3;
                frameDelays[16] = 4;
                frameDelays[17] = 4;
                frameDelays[18] = 4;
                frameDelays[19] = 4;
                frameDelays[20] = 4;
                // Setting duration to the table length gives one entry per tick. The branch also
                // queues effect 17 with an option drawn from MathUtil.nextRange(20, 30).
                duration = frameDelays.length;
                GameScene2.addEffectShort((short) 17, MathUtil.nextRange(20, 30), x, y, direction, owner);
                break;
            case 89:
                frames = new SpriteFrames(34, 62, 64, 45, 46);
                duration = 6;
                mode = 2;
                break;
            case 90:
                if (variant == 1) {
                    frames = new SpriteFrames(195, 40, 27, 40, 27);
                } else {
                    frames = new SpriteFrames(26, 40, 20);
                }
                mode = 2;
                duration = 4;
                break;
            case 91:
                duration = 4;
                // The entries read 4, 3, 2, 0 and match the four-tick duration one for one.
                frameDelays = new int[4];
                frameDelays[0] = 4;
                frameDelays[1] = 3;
                frameDelays[2] = 2;
                frames = new SpriteFrames(121, 32, 32);
                break;
            case 92:
                duration = 4;
                // The four entries 4, 4, 5, 5 line up with the four-tick life.
                frameDelays = new int[]{4, 4, 5, 5};
                frames = new SpriteFrames(85, 34, 34, 28, 28);
                break;
            case 93:
                spawnSparks();
                break;
            case 95:
                // Between MathUtil.nextRange(5, 8) children are created, each at a random offset
                // and given an upward velocity of 2 to 4.
                int count = MathUtil.nextRange(5, 8);
                for (int index = 0; index < count; index++) {
                    MovingSprite particle;
                    (particle = new MovingSprite(MathUtil.nextNonZero(20), MathUtil.nextInt(10))).accelerationY = particle.posY;
                    particle.velocityY = -MathUtil.nextRange(2, 4);
                    particles.add(particle);
                }
                break;
            case 96:
                shootAtTarget();
                break;
            case 97:
                aimAtTarget2();
                break;
            case 98:
                // Cases 98 and 99 assign no mode, so mode keeps whatever value it held before
                // applyState.
                frames = new SpriteFrames(92, 64, 126, 45, 89, 1);
                overlayFrames = new SpriteFrames(99, 32, 32);
                duration = 16;
                break;
            case 99:
                frames = new SpriteFrames(201, 64, 50, 45, 35);
                overlayFrames = new SpriteFrames(202, 40, 92, 30, 69, 1);
                extraFrames = new SpriteFrames(99, 32, 32);
                duration = 12;
                break;
            case 100:
                frames = new SpriteFrames(144, 37, 55);
                // Cases 100 and 118 are identical and are the only branches that use mode 3.
                mode = 3;
                duration = 6;
                break;
            case 101:
                followTarget2();
                break;
            case 102:
                spawnSideLine();
                break;
            case 103:
                initSegmentTable();
                break;
            case 104:
                spawnEdgeLine();
                break;
            case 105:
                spawnSideWave();
                break;
            case 106:
                duration = 10;
                frames = new SpriteFrames(101, 40, 47);
                break;
            case 107:
                spawnWave();
                break;
            case 108:
                // On low graphics the effect is marked finished, but the branch still runs
                // spawnAlternatingRing afterwards. Cases 109, 110 and 115 follow the same order.
                if (GameCanvas2.isLowGraphic()) {
                    finished = true;
                }
                spawnAlternatingRing();
                break;
            case 109:
                if (GameCanvas2.isLowGraphic()) {
                    finished = true;
                }
                frames = new SpriteFrames(223, 19, 15);
                mode = 2;
                // The life is the frame count times the mode, so each frame shows for two ticks;
                // for example, a four-frame sheet would give 8. The sheet is then raised by its
                // height and, for direction 2, shifted left by its width.
                duration = frames.frameCount * mode;
                y -= frames.frameHeight;
                if (direction == 2) {
                    x -= frames.frameWidth;
                    break;
                }
                break;
            case 110:
            case 115:
                if (GameCanvas2.isLowGraphic()) {
                    finished = true;
                }
                spawnWave();
                break;
            case 111:
                // overlayFrames has to be assigned before the loop, because each child's
                // startFrame is drawn from overlayFrames.frameCount.
                duration = 60;
                frames = new SpriteFrames(238, 30, 73);
                overlayFrames = new SpriteFrames(67, 3, 25, 1);
                extraFrames = new SpriteFrames(239, 38, 22, 38, 22);
                for (int index = 0; index < 3; index++) {
                    MovingSprite particle;
                    (particle = new MovingSprite(MathUtil.nextNonZero(20), -5 + MathUtil.nextInt(10))).velocityY = -MathUtil.nextRange(12, 20);
                    particle.startFrame = MathUtil.nextInt(overlayFrames.frameCount);
                    particles.add(particle);
                }
                break;
            case 112:
                layer = -1;
                frames = new SpriteFrames(246, 49, 21, 35, 15, 4);
                duration = 40;
                break;
            case 113:
                frames = new SpriteFrames(252, 62, 64, 40, 41);
                overlayFrames = new SpriteFrames(174, 40, 40, 4);
                speedDivisor = 12;
                // Variant 2 raises speedDivisor from 12 to 14. The heading is drawn from
                // MathUtil.nextInt(90).
                if (variant == 2) {
                    speedDivisor = 14;
                }
                duration = 10;
                heading = MathUtil.nextInt(90);
                break;
            case 114:
                // Here the sign follows direction == 0, whereas cases 16 and 72 test direction ==
                // 2. Direction 0 moves left and direction 2 moves right in all three, but any
                // other direction value goes right here and left there.
                stepX = 3;
                if (direction == 0) {
                    stepX = -3;
                }
                frames = new SpriteFrames(259, 30, 14);
                duration = 4;
                mode = 2;
                break;
            case 116:
                if (variant == 1) {
                    layer = -1;
                }
                frames = new SpriteFrames(268, 24, 32);
                duration = 20;
                break;
            case 117:
                layer = -1;
                frames = new SpriteFrames(269, 24, 10);
                // subtype is set to 1 only when MathUtil.nextInt(3) returns 0; otherwise it keeps
                // its prior value.
                if (MathUtil.nextInt(3) == 0) {
                    subtype = 1;
                }
                duration = MathUtil.nextRange(16, 30);
                break;
            case 118:
                frames = new SpriteFrames(144, 37, 55);
                mode = 3;
                duration = 6;
                break;
            case 119:
                spawnTwoDrops();
                break;
            case 120:
                spawnSwarmBurst();
                break;
            case 121:
                frameDelays = new int[]{-1448732, -659216, -198408, -1, -1};
                // The life is fixed at 16 ticks, independent of the five-entry table assigned
                // above.
                duration = 16;
                break;
            case 122:
                duration = 10;
                mode = 2;
                frames = new SpriteFrames(289, 60, 60, 3);
                break;
            case 123:
                duration = 8;
                mode = 2;
                frames = new SpriteFrames(290, 60, 60, 4);
                // Variant is lowered to 3 after the sheet is chosen, so any later reader of
                // variant sees at most 3.
                if (variant > 3) {
                    variant = 3;
                    break;
                }
                break;
            case 124:
                frames = new SpriteFrames(246, 49, 21, 4);
                // The 28 entries read 3, 1, 0, then 5 for the twenty-one ticks from index 3 to 23,
                // then 0, 1, 2, 3. duration is set to 28 below.
                frameDelays = new int[28];
                frameDelays[0] = 3;
                frameDelays[1] = 1;
                frameDelays[3] = 5;
                frameDelays[4] = 5;
                frameDelays[5] = 5;
                frameDelays[6] = 5;
                frameDelays[7] = 5;
                frameDelays[8] = 5;
                frameDelays[9] = 5;
                frameDelays[10] = 5;
                frameDelays[11] = 5;
                frameDelays[12] = 5;
                frameDelays[13] = 5;
                frameDelays[14] = 5;
                frameDelays[15] = 5;
                frameDelays[16] = 5;
                frameDelays[17] = 5;
                frameDelays[18] = 5;
                frameDelays[19] = 5;
                frameDelays[20] = 5;
                frameDelays[21] = 5;
                frameDelays[22] = 5;
                frameDelays[23] = 5;
                frameDelays[25] = 1;
                frameDelays[26] = 2;
                frameDelays[27] = 3;
                duration = frameDelays.length;
                layer = -1;
                break;
            case 125:
                // The 18 entries climb 0, 1, 2, 3, hold 4 for ten ticks, then fall 3, 2, 1, 0,
                // giving a symmetric rise and fall over an 18-tick life.
                frameDelays = new int[18];
                frameDelays[1] = 1;
                frameDelays[2] = 2;
                frameDelays[3] = 3;
                frameDelays[4] = 4;
                frameDelays[5] = 4;
                frameDelays[6] = 4;
                frameDelays[7] = 4;
                frameDelays[8] = 4;
                frameDelays[9] = 4;
                frameDelays[10] = 4;
                frameDelays[11] = 4;
                frameDelays[12] = 4;
                frameDelays[13] = 4;
                frameDelays[14] = 3;
                frameDelays[15] = 2;
                frameDelays[16] = 1;
                duration = frameDelays.length;
                frames = new SpriteFrames(294, 57, 57, 3);
                break;
            case 126:
                spawnRadialRing();
                break;
            case 127:
                initTrail();
                break;
            case 128:
                initMediumScaled();
                break;
            case 129:
                // Selectors 129 and 166 leave every field unchanged.
                break;
            case 130:
                initLargeScaled();
                break;
            case 131:
                frames = new SpriteFrames(306, 38, 22, 3);
                break;
            case 132:
                frames = new SpriteFrames(309, 78, 70, 4);
                // Variant 0 gives a short four-tick slide of 6 pixels per tick; any other variant
                // gives a sixteen-tick slide at 16 pixels. In both, the step is positive only when
                // direction is 2.
                if (variant == 0) {
                    duration = 4;
                    mode = 1;
                    stepX = -6;
                    if (direction == 2) {
                        stepX = 6;
                        break;
                    }
                    break;
                } else {
                    duration = 16;
                    mode = 1;
                    stepX = -16;
                    if (direction == 2) {
                        stepX = 16;
                        break;
                    }
                    break;
                }
            case 133:
                if (variant == 1) {
                    frames = new SpriteFrames(314, 96, 39);
                } else {
                    frames = new SpriteFrames(312, 121, 77);
                }
                duration = 30;
                layer = -1;
                break;
            case 134:
                frames = new SpriteFrames(314, 96, 39);
                overlayFrames = new SpriteFrames(315, 77, 54, 3);
                duration = 30;
                layer = -1;
                break;
            case 135:
                frames = new SpriteFrames(320, 62, 44);
                duration = 4;
                mode = 2;
                stepX = -20;
                if (direction == 2) {
                    stepX = 20;
                    break;
                }
                break;
            case 136:
                frames = new SpriteFrames(321, 52, 70, 3);
                mode = 1;
                // Row 0 holds a single zero; rows 2 to 4, 7 to 9, 12 and 16 are empty; rows 13 to
                // 15 each hold three values and are repeated in rows 17 to 19. The life equals the
                // twenty rows.
                frameGrid = new int[20][];
                frameGrid[0] = new int[1];
                frameGrid[1] = new int[]{3};
                frameGrid[2] = new int[0];
                frameGrid[3] = new int[0];
                frameGrid[4] = new int[0];
                frameGrid[5] = new int[]{1};
                frameGrid[6] = new int[]{4};
                frameGrid[7] = new int[0];
                frameGrid[8] = new int[0];
                frameGrid[9] = new int[0];
                frameGrid[10] = new int[]{2};
                frameGrid[11] = new int[]{5};
                frameGrid[12] = new int[0];
                frameGrid[13] = new int[]{3, 2, 1};
                frameGrid[14] = new int[]{0, 2, 4};
                frameGrid[15] = new int[]{3, 5, 4};
                frameGrid[16] = new int[0];
                frameGrid[17] = new int[]{3, 2, 1};
                frameGrid[18] = new int[]{0, 2, 4};
                frameGrid[19] = new int[]{3, 5, 4};
                duration = frameGrid.length;
                break;
            case 137:
                spawnCurvedRows();
                break;
            case 138:
                duration = 5;
                frames = new SpriteFrames(243, 36, 36, 4);
                break;
            case 139:
                // Variant 1 gets a ten-entry table and other variants a nine-entry one. Both mix
                // -1, 0 and positive entries, and the life matches the table length.
                if (variant == 1) {
                    frames = new SpriteFrames(407, 52, 199, 1);
                } else {
                    frames = new SpriteFrames(327, 38, 198, 1);
                }
                if (variant == 1) {
                    frameDelays = new int[10];
                    frameDelays[2] = -1;
                    frameDelays[3] = 1;
                    frameDelays[4] = -1;
                    frameDelays[7] = -1;
                    frameDelays[8] = 1;
                    frameDelays[9] = 1;
                } else {
                    frameDelays = new int[9];
                    frameDelays[2] = -1;
                    frameDelays[3] = 1;
                    frameDelays[4] = -1;
                    frameDelays[5] = 2;
                    frameDelays[6] = 2;
                    frameDelays[7] = -1;
                    frameDelays[8] = 3;
                }
                duration = frameDelays.length;
                break;
            case 140:
            case 167:
                spawnDropBurst();
                break;
            case 141:
                // The variant is stored in extraId and passed as the last argument when the sheet
                // is built.
                extraId = variant;
                frames = new SpriteFrames(335, 80, 80, (byte) 2, extraId);
                duration = 8;
                mode = 2;
                break;
            case 142:
                frames = new SpriteFrames(46, 70, 100, 49, 70);
                // Variant 1 uses 15 entries (0, 0, eleven 1s, then 4, 4). Any other value uses 11
                // entries, of which only the last two are 4. Both branches then queue effect 17
                // like case 88.
                if (variant == 1) {
                    frameDelays = new int[15];
                    frameDelays[2] = 1;
                    frameDelays[3] = 1;
                    frameDelays[4] = 1;
                    frameDelays[5] = 1;
                    frameDelays[6] = 1;
                    frameDelays[7] = 1;
                    frameDelays[8] = 1;
                    frameDelays[9] = 1;
                    frameDelays[10] = 1;
                    frameDelays[11] = 1;
                    frameDelays[12] = 1;
                    frameDelays[13] = 4;
                    frameDelays[14] = 4;
                } else {
                    frameDelays = new int[11];
                    frameDelays[9] = 4;
                    frameDelays[10] = 4;
                }
                duration = frameDelays.length;
                GameScene2.addEffectShort((short) 17, MathUtil.nextRange(20, 30), x, y, direction, owner);
                break;
            case 143:
                // Variants 0 to 11 map to sheets 338 to 349; for example, variant 5 loads 343. Any
                // other variant marks the effect finished without assigning frames.
                if (variant >= 0 && variant <= 11) {
                    frames = new SpriteFrames(338 + variant, 1);
                    duration = 30;
                    // Rises fast: stepY is -9 plus MathUtil.nextNonZero(3).
                    stepY = -9 + MathUtil.nextNonZero(3);
                    break;
                }
                finished = true;
                break;
            case 144:
                // This ring uses layer -1, a divisor of 7, origin values 15 and 20, and 8
                // children; case 145 uses the smaller values of case 30 with layer -1.
                kind = variant;
                layer = -1;
                startX = x * 1000;
                startY = y * 1000;
                duration = MathUtil.nextRange(4, 6);
                speedDivisor = 7;
                originX = 15;
                originY = 20;
                burstCount = 8;
                spawnRing(speedDivisor, originX, originY, 0, burstCount);
                break;
            case 145:
                kind = variant;
                layer = -1;
                startX = x * 1000;
                startY = y * 1000;
                duration = MathUtil.nextRange(4, 6);
                speedDivisor = 5;
                originX = 10;
                originY = 15;
                burstCount = 4;
                spawnRing(speedDivisor, originX, originY, 0, burstCount);
                break;
            case 146:
                frames = new SpriteFrames(85, 34, 34, 28, 28);
                // The first loop spawns four children at speed 7. The angle rises by 120 after
                // indices 0 and 2 and by 60 after index 1, giving the angles 30, 150, 210 and 330.
                int angle = 30;
                for (int index = 0; index < 4; index++) {
                    MovingSprite particle;
                    (particle = new MovingSprite(x * 1000, y * 1000)).velocityX = MathUtil.cos(angle) * 7;
                    particle.velocityY = MathUtil.sin(angle) * 7;
                    particles.add(particle);
                    if (index == 0 || index == 2) {
                        angle += 120;
                        continue;
                    }
                    angle += 60;
                }
                int angle2 = 0;
                // The second ring has four faster children at speed 12, aimed at 0, 90, 180 and
                // 270. Both rings start from the position scaled by 1000.
                for (int index2 = 0; index2 < 4; index2++) {
                    MovingSprite particle;
                    (particle = new MovingSprite(x * 1000, y * 1000)).velocityX = MathUtil.cos(angle2) * 12;
                    particle.velocityY = MathUtil.sin(angle2) * 12;
                    particles.add(particle);
                    angle2 += 90;
                }
                duration = 10;
                break;
            case 147:
                setupVariant();
                break;
            case 148:
                frames = new SpriteFrames(312, 121, 77);
                duration = 20;
                layer = -1;
                break;
            case 149:
                frames = new SpriteFrames(327, 38, 198, 1);
                duration = 4;
                mode = 1;
                // Cases 149 to 153 and 156 read target without a null check, so these types need a
                // target set before setup.
                y = target.posY;
                break;
            case 150:
                frames = new SpriteFrames(367, 35, 14);
                // A life of 1000 ticks keeps the effect alive far longer than the other types. It
                // sits level with the top of the target's head.
                duration = 1000;
                mode = 2;
                y = target.posY - target.height;
                break;
            case 151:
                frames = new SpriteFrames(87, 35, 35, 5);
                duration = 5;
                mode = 1;
                y = target.posY - target.height / 2;
                break;
            case 152:
                frames = new SpriteFrames(368, 56, 92);
                duration = 1000;
                // The table has only 14 entries while the life is 1000 ticks, so the table does
                // not cover each tick of life.
                frameDelays = new int[14];
                frameDelays[0] = -1;
                frameDelays[1] = -1;
                frameDelays[6] = 1;
                frameDelays[7] = 1;
                frameDelays[8] = 1;
                frameDelays[9] = 1;
                frameDelays[10] = 1;
                frameDelays[11] = 1;
                frameDelays[12] = 1;
                frameDelays[13] = 1;
                y = target.posY + 4;
                break;
            case 153:
                frames = new SpriteFrames(369, 37, 59);
                overlayFrames = new SpriteFrames(370, 14, 16);
                extraFrames = new SpriteFrames(221, 5, 5, 4);
                duration = 250;
                // The target is taken over: its state becomes 2 and it gets a new Controller
                // driven by a Level built with ids 9999 and 256. The effect then sits 3 pixels to
                // the target's facing side: -3 for facing 0, and +3 otherwise.
                target.state = 2;
                Level event = new Level((short) 9999, (short) 256);
                target.controller = new Controller(event, target, null);
                x = target.posX + 3;
                if (target.facing == 0) {
                    x = target.posX - 3;
                    break;
                }
                break;
            case 154:
            case 155:
                arrangeRing();
                break;
            case 156:
                frames = new SpriteFrames(381, 64, 35);
                stepY = -6;
                y = target.posY - target.height;
                startY = 0;
                duration = 1000;
                break;
            case 157:
                frames = new SpriteFrames(382, 58, 80, 3);
                stepX = MathUtil.nextInt(3);
                if (direction == 0) {
                    stepX = -stepX;
                }
                // The height is lowered by twice the frame counter modulo 10, which gives 0 to 18
                // pixels; for example, frameCounter 37 gives 14.
                y -= (GameCanvas2.frameCounter % 10) << 1;
                duration = 15;
                spin = MathUtil.nextInt(4);
                layer = -1;
                break;
            case 158:
                // The direction is copied from the target's facing. event reuses the local
                // declared in case 153, which Java keeps in scope across the switch, and it is
                // assigned before use.
                direction = (byte) target.facing;
                frames = new SpriteFrames(385, 15, 27);
                overlayFrames = new SpriteFrames(386, 12, 22);
                extraFrames = new SpriteFrames(221, 5, 5, 4);
                tailFrames = new SpriteFrames(18, 20, 21);
                duration = 130;
                target.state = 2;
                event = new Level((short) 9999, (short) 257);
                y -= 15;
                target.controller = new Controller(event, target, null);
                // The effect stands 25 pixels to the facing side and startX 14 pixels back toward
                // the target. For example, target posX 100 facing 2 gives x 125 and startX 111;
                // facing 0 gives x 75 and startX 89.
                x = target.posX + 25;
                startX = x - 14;
                if (direction == 0) {
                    x = target.posX - 25;
                    startX = x + 14;
                }
                startY = y;
                // The horizontal flip is -1 only for direction 2; every other direction keeps 1.
                flipX = 1;
                if (direction == 2) {
                    flipX = -1;
                    break;
                }
                break;
            case 160:
                spawnBlocks();
                break;
            case 161:
                buildShape();
                break;
            case 162:
                resetLayout();
                break;
            case 163:
                frames = new SpriteFrames(392, 101, 44);
                layer = -1;
                duration = 190;
                startX = x;
                startY = y + 24;
                // Besides its tick duration, this type records a millisecond start time from
                // GameCanvas2.lastTimeMillis.
                startTime = GameCanvas2.lastTimeMillis;
                break;
            case 164:
                spawnLayeredRing();
                // The layer is set after the helper returns, so it ends as -1 whatever
                // spawnLayeredRing assigned.
                layer = -1;
                break;
            case 166:
                break;
            case 168:
                spawnGroupBurst();
                break;
            case 169:
                spawnSwarm();
                break;
            case 170:
                frames = new SpriteFrames(414, 8);
                duration = 16;
                layer = -1;
                break;
            case 171:
                frames = new SpriteFrames(408, 4);
                duration = 8;
                mode = 2;
                break;
            case 172:
                frames = new SpriteFrames(402, 4);
                duration = 12;
                break;
            case 173:
                frames = new SpriteFrames(403, 2);
                duration = 4;
                break;
            case 174:
                frames = new SpriteFrames(411, 3);
                duration = 12;
                break;
            case 175:
                duration = 15;
                if (target != null) {
                    x = target.posX;
                    y = target.posY - target.height - 20;
                }
                frames = new SpriteFrames(25, 80, 40);
                overlayFrames = new SpriteFrames(329, 56, 31);
                extraFrames = new SpriteFrames(238, 30, 73);
                tailFrames = new SpriteFrames(195, 2);
                break;
            case 176:
                frames = new SpriteFrames(71, 5);
                duration = 5;
                break;
            case 177:
                if (variant == 0) {
                    // Only variants 0 and 1 load a sheet, so any other value keeps the previous
                    // frames. The rise speed follows the same odd-variant rule as case 79.
                    frames = new SpriteFrames(ScaledImage.loadScaled("/interface/pvp3_e.png"), 1);
                } else if (variant == 1) {
                    frames = new SpriteFrames(ScaledImage.loadScaled("/interface/pvp4_e.png"), 1);
                }
                stepY = -3;
                if (variant % 2 == 1) {
                    stepY = -2;
                }
                duration = 18;
                subtype = 0;
                break;
            case 178:
                frames = new SpriteFrames(ScaledImage.loadScaled("/eff/goal.png"), 4);
                duration = 30;
                extraFrames = new SpriteFrames(ScaledImage.loadScaled("/eff/khungthanh.png"), 1);
                overlayFrames = new SpriteFrames(ScaledImage.loadScaled("/eff/ball.png"), 4);
                // target is read without a check. The aim point is 200 pixels right and 30 pixels
                // up, and computeStep gets a vertical offset lowered further by
                // MathUtil.nextInt(20), so the arc varies per spawn. The target's bubbleMode and
                // state become 2, and it gets a Controller driven by a Level built with ids 9999
                // and 280.
                x = target.posX;
                y = target.posY;
                targetX = x + 200;
                targetY = y - 30;
                stepX = 5;
                stepY = -1;
                speedDivisor = 10;
                computeStep(targetX - x, targetY - y - MathUtil.nextInt(20), null);
                duration = 40;
                target.bubbleMode = 2;
                target.state = 2;
                event = new Level((short) 9999, (short) 280);
                target.controller = new Controller(event, target, null);
                break;
        }
    }
}
