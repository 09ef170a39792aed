/*
 * Initializes one visual effect according to the inherited tickCount code. A single switch picks
 * sprites for the imageNorth, imageEast, imageSouth and imageWest slots, sets the step budget
 * maxSteps and the speedScale, speed, scale and pathLength fields, and may place the effect
 * relative to target, previousTarget or target3. Many cases also branch on variant to choose
 * alternate sprites, counts or speeds. Some cases fill bullets with MovingSprite particles, store
 * per-step tables in pattern or frameGroups, or call GameScene2.addEffect to start a companion
 * effect at the current position. Others hand the whole setup to a helper method. All results land
 * in fields shared with the superclass, and codes with no case leave those fields untouched.
 */
package game14;

/**
 * Most of the state written here is inherited from SteeringAgent: position x and y, tickCount,
 * maxSteps, speedScale, the four image slots and the target references.
 */
public final class BossPatternController extends SteeringAgent {

	
	/**
	 * Sub-kind selector that many cases read to choose sprites, counts or speeds. It starts at 0,
	 * and in this method only case 11 and case 123 write it: case 11 sets it to 14 plus twice
	 * TrigMath.randomBelow(2), and case 123 caps it at 3.
	 */
	private byte variant = 0;
	/**
	 * Particle list. Within this method, cases 11, 95, 111 and 146 add MovingSprite instances to
	 * it, and the helpers called from other cases share the same list.
	 */
	private ObjectList bullets = new ObjectList();
	/**
	 * Random frame offset. Case 13 draws it below the chosen imageNorth frame count, and case 20
	 * draws it below 8.
	 */
	private int frameOffset = 0;
	/**
	 * Character the effect is anchored to. Cases 13, 27, 39, 40, 55, 56 and 175 check it for null
	 * first. Cases 149 to 153, 156, 158 and 178 dereference it directly, so they need it set
	 * before this method runs.
	 */
	private Character target3;
	/**
	 * Per-step integer table. Cases 88, 124, 125, 139, 142 and others set maxSteps to
	 * pattern.length, so the table has exactly one entry per step.
	 */
	private int[] pattern;
	/**
	 * Jagged per-step table, written only by case 136. That case sets maxSteps to the number of
	 * rows, which is 20.
	 */
	private int[][] frameGroups;
	/**
	 * The four burst fields are written together by cases 30, 85, 144 and 145 and passed straight
	 * into spawnRing. Because they are fields rather than locals, the values remain after
	 * spawnRing returns.
	 */
	private int burstCount = 0;
	private int burstType;
	private int burstSize;
	private int burstSpread;
	
    // Sets up sprites, timing and motion for the current effect type.
    private void applyAction() {
        // Offsets from the current position to the point (minY, maxX), captured before any case
        // moves x or y. Only case 23 uses them; cases 13 and 27 compute their own offsets after
        // retargeting.
        int dx = this.minY - this.x;
        int dy = this.maxX - this.y;
        // Dispatch on the effect code. Codes with no case, such as 43, 67, 94 and 165 or anything
        // above 178, match nothing and leave every field unchanged. Cases 129 and 166 match but
        // also change nothing.
        switch (this.tickCount) {
            case 0: {
        // Short effect: 6 steps at speedScale 2. Many cases below repeat this pair with a
        // different sprite.
        this.speedScale = 2;
        this.maxSteps = 6;
        this.imageNorth = new Animation(3, 30, 50);
                break;
            }
            case 1: {
        this.speedScale = 1;
        this.maxSteps = 4;
        this.imageNorth = new Animation(6, 38, 38);
                break;
            }
            case 2: {
        // Case 2 fills two image slots and sets maxSteps, but leaves speedScale at whatever value
        // it already held.
        this.imageNorth = new Animation(195, 40, 27, 40, 27);
        this.imageEast = new Animation(32, 45, 45, 34, 34);
        this.maxSteps = 5;
                break;
            }
            case 3: {
        this.imageNorth = new Animation(18, 20, 21);
        this.speedScale = 1;
        this.maxSteps = 4;
                break;
            }
            case 4: {
        this.imageNorth = new Animation(19, 50, 54, 35, 38);
        // A positive variant swaps in a different sprite and starts a type 47 companion effect
        // with variant minus one. For example, variant 2 spawns type 47 with variant 1; variant 0
        // spawns nothing.
        if (this.variant > (byte)0) {
            this.imageNorth = new Animation(107, 50, 54, 38, 41);
            GameScene2.addEffect((short)47, (byte)(this.variant - 1), this.x, this.y, this.facing, this.previousTarget);
        }
        this.speedScale = 1;
        this.maxSteps = 5;
                break;
            }
            case 5: {
        this.imageNorth = new Animation(21, 20, 21);
        this.speedScale = 1;
        this.maxSteps = 4;
                break;
            }
            case 6: {
        // scale is set to 100 and the position is multiplied by the same factor. A start at (37,
        // 12) becomes (3700, 1200) before randomizeSpeed runs.
        this.scale = 100;
        this.imageNorth = new Animation(298, 24, 24, 6);
        // Variants 1 to 3 add an imageEast sprite. Variants 2 and 3 also replace imageNorth, and
        // only variant 3 adds imageSouth. Every other variant keeps the single default sprite.
        if (this.variant == (byte)1 || this.variant == (byte)2 || this.variant == (byte)3) {
            if (this.variant == (byte)2 || this.variant == (byte)3) {
                this.imageNorth = new Animation(299, 26, 26, 2);
            }
            this.imageEast = new Animation(27, 24, 24);
            if (this.variant == (byte)3) {
                this.imageSouth = new Animation(326, 26, 26, 3);
            }
        }
        // pathIndex copies the owner id of previousTarget only when one exists; otherwise it keeps
        // its previous value.
        if (this.previousTarget != null) {
            this.pathIndex = this.previousTarget.ownerId;
        }
        this.speedScale = 1;
        // Lifetime is random, drawn from TrigMath.randomRange(12, 20).
        this.maxSteps = TrigMath.randomRange(12, 20);
        this.x *= 100;
        this.y *= 100;
        this.randomizeSpeed();
                break;
            }
            case 7: {
        this.target = this.previousTarget;
        this.imageNorth = new Animation(12, 15, 15);
        this.scale = 24;
        this.maxSteps = 20;
        this.y -= 6;
        // facing 0 shifts the effect 20 to the left and any other facing shifts it 20 to the
        // right.
        if (this.facing == (byte)0) {
            this.x -= 20;
        } else {
            this.x += 20;
        }
        // Vertical mid-body of the target: for posY 200 and bodyHeight 40 this gives 180. Integer
        // division drops the half for odd heights.
        this.y = this.target.posY - this.target.bodyHeight / 2;
                break;
            }
            case 8: {
        this.imageNorth = new Animation(30, 38, 38);
        this.speedScale = 2;
        this.maxSteps = 6;
                break;
            }
            case 9: {
        this.imageNorth = new Animation(34, 62, 64, 45, 46);
        this.speedScale = 2;
        this.maxSteps = 6;
                break;
            }
            case 10: {
        // The first Animation argument is 15, 16 or 17, chosen by TrigMath.randomBelow(3).
        this.imageNorth = new Animation(15 + TrigMath.randomBelow(3), 55, 55, 40, 40);
        this.speedScale = 2;
        this.maxSteps = 6;
                break;
            }
            case 11: {
        // variant becomes 14 or 16 here. It is then reused directly as the first Animation
        // argument: 14 takes the three-argument form and the other value takes the five-argument
        // form.
        this.variant = (byte)(14 + (TrigMath.randomBelow(2) << 1));
        // The particle starts at the effect's current position with fadeStep 6 and goes into
        // bullets. No imageNorth is set for this case.
        MovingSprite particle = new MovingSprite();
        particle.posX = this.x;
        particle.posY = this.y;
        particle.fadeStep = 6;
        if (this.variant == (byte)14) {
            particle.sprite = new Animation(this.variant, 55, 55);
        } else {
            particle.sprite = new Animation(this.variant, 55, 55, 40, 40);
        }
        this.bullets.add(particle);
        this.speedScale = 2;
        this.maxSteps = 6;
        // A type 93 companion effect starts at the same spot. Because the call comes after the
        // particle is added, both begin together.
        GameScene2.addEffect((short)93, (byte)0, this.x, this.y, this.facing, this.previousTarget);
                break;
            }
            case 12: {
        this.imageNorth = new Animation(36, 28, 28);
        // Variant 1 swaps the sprite and also starts a type 36 companion effect; other variants
        // only use sprite 36.
        if (this.variant == (byte)1) {
            this.imageNorth = new Animation(106, 28, 28);
            GameScene2.addEffect((short)36, (byte)0, this.x, this.y, this.facing, this.previousTarget);
        }
        this.speedScale = 2;
        this.maxSteps = 6;
                break;
            }
            case 13: {
        // When target3 exists, the destination (minY, maxX) is moved to its mid-body. Otherwise
        // the destination set before the call is kept.
        if (this.target3 != null) {
            this.minY = this.target3.posX;
            this.maxX = this.target3.posY - this.target3.bodyHeight / 2;
        }
        // Offsets are computed after retargeting, so they point at the updated destination rather
        // than using the dx and dy captured at the top.
        int dx2 = this.minY - this.x;
        int dy2 = this.maxX - this.y;
        // Variants 3 to 5 use three sprites, and 4 and 5 replace imageNorth. Variant 5 also
        // replaces imageEast with the two-argument form. Variants 1 and 2 use a different base,
        // with imageSouth only for 2. Every other variant gets only imageNorth.
        if (this.variant == (byte)3 || this.variant == (byte)4 || this.variant == (byte)5) {
            this.imageEast = new Animation(69, 14, 48);
            this.imageSouth = new Animation(27, 24, 32);
            this.imageNorth = new Animation(275, 35, 25);
            if (this.variant == (byte)4 || this.variant == (byte)5) {
                this.imageNorth = new Animation(318, 35, 25);
            }
            if (this.variant == (byte)5) {
                this.imageEast = new Animation(410, 3);
            }
        } else if (this.variant == (byte)1 || this.variant == (byte)2) {
            this.imageEast = new Animation(69, 14, 48);
            if (this.variant == (byte)2) {
                this.imageSouth = new Animation(27, 24, 32);
            }
            this.imageNorth = new Animation(44, 25, 15);
        } else {
            this.imageNorth = new Animation(44, 25, 15);
        }
        this.speedScale = 1;
        this.scale = 12;
        // computeScaledSize receives the offsets toward the destination, with scale already set to
        // 12.
        this.computeScaledSize(dx2, dy2, null);
        // Must run after imageNorth is chosen, because the random offset is bounded by that
        // sprite's frameCount. Every branch above assigns imageNorth.
        this.frameOffset = TrigMath.randomBelow(this.imageNorth.frameCount);
                break;
            }
            case 14: {
        this.imageNorth = new Animation(42, 53, 48);
        this.speedY = 4;
        this.maxSteps = 4;
        this.speedScale = 2;
                break;
            }
            case 15: {
        // No sprite is assigned here; the case only binds target to previousTarget and runs 15
        // steps.
        this.target = this.previousTarget;
        this.maxSteps = 15;
                break;
            }
            case 16: {
        this.maxSteps = 3;
        // A negative variant selects the taller sprite 301; zero and positive variants use 300.
        if (this.variant < (byte)0) {
            this.imageNorth = new Animation(301, 80, 32, 3);
        } else {
            this.imageNorth = new Animation(300, 80, 25, 3);
        }
        if (this.previousTarget != null) {
            this.pathIndex = this.previousTarget.ownerId;
        }
        this.speedScale = 2;
        // Horizontal speed is +4 when facing equals 2 and -4 for any other facing. This differs
        // from cases 7 and 25, which test facing against 0.
        this.speedX = -4;
        if (this.facing == (byte)2) {
            this.speedX = 4;
            break;
        }
                break;
            }
            case 17: {
        this.imageNorth = new Animation(39, 53, 28);
        // The step budget is taken directly from the variant byte, so variant 0 gives a zero-step
        // effect and a negative variant gives a negative budget.
        this.maxSteps = this.variant;
        this.pathLength = -1;
                break;
            }
            case 18: {
        this.imageNorth = new Animation(33, 62, 42, 40, 27);
        this.maxSteps = 10;
        this.speedScale = 2;
        this.speedY = -2;
                break;
            }
            case 19: {
        // Only variants 0 and 1 assign sprites. Any other variant keeps whatever images the fields
        // already held.
        if (this.variant == (byte)0) {
            this.imageNorth = new Animation(14, 55, 55);
            this.imageEast = new Animation(15, 55, 55, 40, 40);
        } else if (this.variant == (byte)1) {
            this.imageNorth = new Animation(16, 55, 55, 40, 40);
            this.imageEast = new Animation(17, 55, 55, 40, 40);
        }
        this.maxSteps = 8;
        this.speedScale = 2;
                break;
            }
            case 20: {
        this.imageNorth = new Animation(49, 70, 70, 50, 50);
        this.speedScale = 2;
        this.maxSteps = 6;
        this.frameOffset = TrigMath.randomBelow(8);
                break;
            }
            case 21: {
        this.spawnScatter();
                break;
            }
            case 22: {
        this.setupBurst();
                break;
            }
            case 23: {
        // scale must be set before setupSpiral and computeScaledSize. The offsets passed are the
        // dx and dy captured before the switch.
        this.scale = 14;
        this.setupSpiral();
        this.computeScaledSize(dx, dy, null);
                break;
            }
            case 24: {
        this.setupForVariant();
                break;
            }
            case 25: {
        // Variant 4 uses its own sprite. Otherwise variants 1 to 3 add an imageEast sprite, and 2
        // and 3 also add imageSouth.
        if (this.variant == (byte)4) {
            this.imageNorth = new Animation(281, 29, 50);
        } else {
            this.imageNorth = new Animation(68, 28, 44);
            if (this.variant == (byte)1 || this.variant == (byte)2 || this.variant == (byte)3) {
                this.imageEast = new Animation(69, 14, 48);
                if (this.variant == (byte)2 || this.variant == (byte)3) {
                    this.imageSouth = new Animation(27, 24, 32);
                }
            }
        }
        // turnCount is a reference x 5 units behind the effect: x minus 5 normally, x plus 5 when
        // facing is 0.
        this.turnCount = this.x - 5;
        if (this.facing == (byte)0) {
            this.turnCount = this.x + 5;
        }
        this.speedScale = 2;
        this.maxSteps = 6;
        // Variant 3 shortens the effect to 4 steps; every other variant keeps 6.
        if (this.variant == (byte)3) {
            this.maxSteps = 4;
            break;
        }
                break;
            }
            case 26: {
        if (this.variant == (byte)2) {
            this.imageNorth = new Animation(278, 70, 70);
        } else if (this.variant == (byte)3) {
            this.imageNorth = new Animation(279, 70, 70);
        } else if (this.variant == (byte)4) {
            this.imageNorth = new Animation(420, 70, 70);
        } else {
            this.imageNorth = new Animation(70, 52, 60, 36, 41);
        }
        this.speedScale = 1;
        this.maxSteps = 6;
        // Default per-step table {0, 1, 2, 0, 3}, one entry for each of the 6 steps' first five.
        int[] frames = new int[5];
        frames[1] = 1;
        frames[2] = 2;
        frames[4] = 3;
        this.pattern = frames;
        // Variant 1 replaces the table with {0, 0, 2} and runs 4 steps.
        if (this.variant == (byte)1) {
            this.maxSteps = 4;
            int[] shortFrames = new int[3];
            shortFrames[1] = 2;
            this.pattern = shortFrames;
            break;
        }
                break;
            }
            case 27: {
        // Unlike case 13, the destination is target3's posY without subtracting half of
        // bodyHeight.
        if (this.target3 != null) {
            this.minY = this.target3.posX;
            this.maxX = this.target3.posY;
        }
        int dx3 = this.minY - this.x;
        int dy3 = this.maxX - this.y;
        this.imageNorth = new Animation(72, 32, 60);
        this.imageEast = new Animation(27, 24, 32);
        this.speedScale = 2;
        this.scale = 12;
        this.computeScaledSize(dx3, dy3, null);
                break;
            }
            case 28: {
        this.speedScale = 1;
        this.imageNorth = new Animation(9, 63, 21);
        this.maxSteps = 24;
        this.speedY = -3;
        // The effect is moved to the target's mid-body before addEffect, so the type 50 companion
        // starts at the new position rather than the original one.
        if (this.target != null) {
            this.x = this.target.posX;
            this.y = this.target.posY - this.target.bodyHeight / 2;
        }
        GameScene2.addEffect((short)50, (byte)0, this.x, this.y, this.facing, this.previousTarget);
                break;
            }
            case 29: {
        // turnCount and lastTurn keep the starting position for later steps.
        this.turnCount = this.x;
        this.lastTurn = this.y;
        this.maxSteps = 20;
        this.imageNorth = new Animation(74, 60, 74);
        this.imageEast = new Animation(75, 82, 25);
        this.imageSouth = new Animation(18, 20, 21);
                break;
            }
            case 30: {
        // Ring burst setup. turnCount and lastTurn hold the position in thousandths, so (12, 30)
        // becomes (12000, 30000). The burst fields are filled before spawnRing, which receives
        // scale 5, size 10, spread 20, offset 0 and count 4.
        this.burstType = (int)variant;
        this.turnCount = this.x * 1000;
        this.lastTurn = this.y * 1000;
        this.maxSteps = TrigMath.randomRange(4, 6);
        this.scale = 5;
        this.burstSize = 10;
        this.burstSpread = 20;
        this.burstCount = 4;
        this.spawnRing(this.scale, this.burstSize, this.burstSpread, 0, this.burstCount);
                break;
            }
            case 31: {
        this.spawnRain();
                break;
            }
            case 32: {
        this.spawnDrop();
                break;
            }
            case 33: {
        this.maxSteps = 8;
        this.target = this.previousTarget;
                break;
            }
            case 34: {
        this.imageNorth = new Animation(104, 30, 30);
        this.speedScale = 2;
        this.maxSteps = 6;
                break;
            }
            case 35: {
        this.imageNorth = new Animation(89, 28, 44);
        this.speedScale = 2;
        this.maxSteps = 6;
                break;
            }
            case 36: {
        if (this.variant == (byte)1) {
            this.imageNorth = new Animation(283, 22, 28);
        } else {
            this.imageNorth = new Animation(78, 22, 28);
        }
        // Sideways speed comes from TrigMath.randomNonZero(2) with a fixed upward speed of -3, and
        // the lifetime is drawn from TrigMath.randomRange(7, 12).
        this.speedX = TrigMath.randomNonZero(2);
        this.speedY = -3;
        this.maxSteps = TrigMath.randomRange(7, 12);
                break;
            }
            case 37: {
        this.turnCount = this.x;
        this.lastTurn = this.y;
        this.maxSteps = 20;
        this.imageNorth = new Animation(69, 14, 48);
        if (this.variant == (byte)1) {
            this.imageEast = new Animation(103, 35, 19, 35, 19);
            this.imageSouth = new Animation(18, 20, 21);
        } else {
            this.imageEast = new Animation(102, 35, 19);
        }
                break;
            }
            case 38: {
        this.maxSteps = 5;
        // Variants 1 and 2 each have their own sprite. Variant 3 and all other variants fall
        // through to sprite 82.
        if (this.variant == (byte)1) {
            this.imageNorth = new Animation(104, 30, 30);
            break;
        }
        if (this.variant == (byte)2) {
            this.imageNorth = new Animation(243, 36, 36);
            break;
        }
        if (this.variant == (byte)3) {
            this.imageNorth = new Animation(82, 30, 30);
            break;
        }
        this.imageNorth = new Animation(82, 30, 30);
                break;
            }
            case 39: {
        this.maxSteps = 8;
        if (this.target3 != null) {
            this.x = this.target3.posX;
            // Places the effect 20 above the head: for posY 200 and bodyHeight 50, y becomes 130.
            this.y = this.target3.posY - this.target3.bodyHeight - 20;
        }
        if (this.variant == (byte)3) {
            this.imageNorth = new Animation(25, 80, 40);
            break;
        }
        if (this.variant == (byte)2) {
            this.imageNorth = new Animation(328, 38, 27);
            break;
        }
        this.imageNorth = new Animation(95, 32, 27);
                break;
            }
            case 40: {
        this.maxSteps = 6;
        if (this.target3 != null) {
            this.x = this.target3.posX;
            this.y = this.target3.posY - this.target3.bodyHeight - 20;
        }
        if (this.variant == (byte)2) {
            this.imageNorth = new Animation(328, 38, 27);
            this.imageEast = new Animation(329, 56, 31);
        } else {
            this.imageNorth = new Animation(95, 32, 27);
            this.imageEast = new Animation(97, 56, 31);
        }
        // The imageSouth sprite is the same for every variant; only the north and east sprites
        // depend on variant 2.
        this.imageSouth = new Animation(96, 28, 79, 1);
                break;
            }
            case 41: {
        this.maxSteps = 4;
        this.imageNorth = new Animation(93, 64, 48, 41, 31);
                break;
            }
            case 42: {
        this.maxSteps = 4;
        this.imageNorth = new Animation(98, 78, 70, 56, 50);
                break;
            }
            case 44: {
        this.maxSteps = 9;
        this.target = this.previousTarget;
                break;
            }
            case 45: {
        this.pathLength = -1;
        this.imageNorth = new Animation(168, 112, 69, 89, 55);
        this.maxSteps = 8;
        this.speedScale = 2;
                break;
            }
            case 46:
            case 159: {
        // Codes 46 and 159 share the same setup.
        this.drawFrame();
                break;
            }
            case 47: {
        this.spawnPairs();
                break;
            }
            case 48: {
        this.spawnHomingSwarm();
                break;
            }
            case 49: {
        this.aimAtTarget();
                break;
            }
            case 50: {
        this.spawnSparkle();
                break;
            }
            case 51: {
        this.target = this.previousTarget;
        this.maxSteps = 16;
        // Same placement as case 7: 20 units to the side by facing, then vertically at the
        // target's mid-body. Like case 7, it dereferences target without a check.
        if (this.facing == (byte)0) {
            this.x -= 20;
        } else {
            this.x += 20;
        }
        this.y = this.target.posY - this.target.bodyHeight / 2;
        this.imageEast = new Animation(23, 24, 24);
        this.imageNorth = new Animation(27, 24, 24);
                break;
            }
            case 52: {
        this.imageNorth = new Animation(118, 62, 64, 47, 48);
        this.maxSteps = 8;
        this.speedScale = 2;
        GameScene2.addEffect((short)63, (byte)0, this.x, this.y, this.facing, this.previousTarget);
                break;
            }
            case 53: {
        this.imageNorth = new Animation(121, 32, 32);
        this.maxSteps = 12;
        this.speedScale = 2;
                break;
            }
            case 54: {
        this.configureVariant();
                break;
            }
            case 55: {
        this.imageNorth = new Animation(100, 15, 20);
        this.maxSteps = 10;
        this.speedScale = 2;
        if (this.target3 != null) {
            this.x = this.target3.posX;
            this.y = this.target3.posY;
            break;
        }
                break;
            }
            case 56: {
        this.imageNorth = new Animation(8, 40, 47, 40, 47);
        this.maxSteps = 4;
        // Flags target3 for removal unless it is missing or its state is 4; the sprite and step
        // count are set either way.
        if (this.target3 != null && this.target3.state != 4) {
            this.target3.markedForRemoval = true;
            break;
        }
                break;
            }
            case 57: {
        this.imageNorth = new Animation(107, 50, 54, 38, 41);
        this.maxSteps = 10;
        this.speedScale = 2;
                break;
            }
            case 58: {
        this.imageNorth = new Animation(138, 62, 64, 47, 48);
        this.maxSteps = 8;
        this.speedScale = 2;
        GameScene2.addEffect((short)63, (byte)0, this.x, this.y, this.facing, this.previousTarget);
                break;
            }
            case 59: {
        this.spawnBossVolley();
                break;
            }
            case 60: {
        this.spawnSpread();
                break;
            }
            case 61: {
        this.speedScale = 1;
        this.maxSteps = 4;
        this.imageNorth = new Animation(143, 38, 38);
                break;
            }
            case 62: {
        this.pathLength = -1;
        // The sprite depends on the loaded level: level 2 uses sprite 154 and every other level
        // uses 151.
        if (TileMap.currentLevel == 2) {
            this.imageNorth = new Animation(154, 20, 15);
        } else {
            this.imageNorth = new Animation(151, 20, 15);
        }
        // Step count scales with horizontal distance to minY and is forced odd. Distance 150 gives
        // 150/10 + 20 = 35, which is kept. Distance 140 gives 34, which is bumped to 35.
        this.maxSteps = TrigMath.absValue(this.minY - this.x) / 10 + 20;
        if (this.maxSteps % 2 == 0) {
            ++this.maxSteps;
        }
        // Moves 10 per step toward minY: negative when minY is left of x, positive otherwise,
        // including when they are equal.
        this.speedX = 10;
        if (this.minY < this.x) {
            this.speedX = -10;
            break;
        }
                break;
            }
            case 63: {
        this.pathLength = -1;
        // Variants up to 2 get a random unusedLimit below 3; larger variants use their own value.
        if (this.variant <= 2) {
            this.unusedLimit = TrigMath.randomBelow(3);
        } else {
            this.unusedLimit = (int)this.variant;
        }
        this.imageNorth = new Animation(245, 25, 21, 3);
        this.maxSteps = TrigMath.randomRange(30, 50);
                break;
            }
            case 64: {
        if (this.variant == (byte)1) {
            this.imageNorth = new Animation(279, 70, 70);
        } else if (this.variant == (byte)2) {
            this.imageNorth = new Animation(420, 70, 70);
        } else {
            this.imageNorth = new Animation(169, 52, 60, 40, 46);
        }
        this.speedScale = 1;
        this.maxSteps = 4;
                break;
            }
            case 65: {
        this.imageNorth = new Animation(171, 153, 84, 100, 54);
        this.speedScale = 2;
        this.maxSteps = 8;
        this.pathLength = -1;
                break;
            }
            case 66: {
        this.pathLength = -1;
        this.imageNorth = new Animation(226, 13, 11, 3);
        this.maxSteps = TrigMath.randomRange(15, 20);
                break;
            }
            case 68: {
        this.imageNorth = new Animation(177, 48, 56, 40, 47);
        this.maxSteps = 8;
        this.speedScale = 2;
        GameScene2.addEffect((short)59, (byte)0, this.x, this.y - 10, this.facing, this.previousTarget);
                break;
            }
            case 69: {
        // The timestamp is taken before spawnSwoopers runs, and turnSpeed is set only afterwards.
        this.lastMoveTime = GameCanvas.lastFrameTime;
        this.spawnSwoopers(2);
        this.turnSpeed = 3000;
                break;
            }
            case 70: {
        this.maxSteps = 40;
        this.spawnSwoopers(5);
                break;
            }
            case 71: {
        this.imageNorth = new Animation(190, 30, 30);
        this.maxSteps = 6;
        this.speedScale = 2;
                break;
            }
            case 72: {
        this.maxSteps = 3;
        this.imageNorth = new Animation(191, 60, 17);
        this.speedScale = 2;
        this.speedX = -3;
        if (this.facing == (byte)2) {
            this.speedX = 3;
            break;
        }
                break;
            }
            case 73: {
        this.scale = 2;
        // One step per 2 units of horizontal distance plus one, using integer division. Distance
        // 41 gives 20 + 1 = 21 steps, and distance 0 still gives 1.
        this.maxSteps = TrigMath.absValue(this.minY - this.x) / this.scale + 1;
                break;
            }
            case 74: {
        this.scale = 2;
        this.maxSteps = TrigMath.absValue(this.minY - this.x) / this.scale + 1;
        this.pathLength = -1;
                break;
            }
            case 75: {
        this.scale = 5;
        this.imageNorth = new Animation(192, 25, 25);
        this.imageEast = new Animation(51, 9, 9);
        this.imageSouth = new Animation(52, 5, 5);
        // Aims at (minY, maxX) with scale 5. Case 78 is identical except for scale 8.
        this.computeScaledSize(this.minY - this.x, this.maxX - this.y, null);
                break;
            }
            case 76: {
        this.spawnCloud();
                break;
            }
            case 77: {
        this.speedScale = 2;
        this.imageNorth = new Animation(85, 34, 34, 28, 28);
        this.maxSteps = 12;
                break;
            }
            case 78: {
        this.scale = 8;
        this.imageNorth = new Animation(192, 25, 25);
        this.imageEast = new Animation(51, 9, 9);
        this.imageSouth = new Animation(52, 5, 5);
        this.computeScaledSize(this.minY - this.x, this.maxX - this.y, null);
                break;
            }
            case 79: {
        // The levelup sprite is loaded only the first time and kept in WidgetRenderer.resource81,
        // so later type 79 effects share one Animation.
        if (WidgetRenderer.resource81 == null) {
            WidgetRenderer.resource81 = new Animation(SpriteImage.loadResource("/interface/levelup.png"), 115, 35);
        }
        this.imageNorth = WidgetRenderer.resource81;
        this.speedY = -3;
        // Odd positive variants rise more slowly at -2. In Java, a negative odd variant gives a
        // remainder of -1, so it keeps -3.
        if (this.variant % 2 == (byte)1) {
            this.speedY = -2;
        }
        this.maxSteps = 18;
        this.unusedLimit = (int)this.variant;
                break;
            }
            case 80: {
        this.imageNorth = new Animation(11, 40, 50);
        this.maxSteps = 4;
        this.speedScale = 2;
                break;
            }
            case 81: {
        this.imageNorth = new Animation(106, 28, 28);
        this.maxSteps = 6;
        this.speedScale = 2;
                break;
            }
            case 82: {
        this.imageNorth = new Animation(198, 40, 40);
        this.imageEast = new Animation(85, 34, 34, 28, 28);
        this.maxSteps = 6;
        this.speedScale = 2;
                break;
            }
            case 83: {
        this.spawnSmoke();
                break;
            }
            case 84: {
        this.spawnDebris();
                break;
            }
            case 85: {
        // Same ring setup as case 30, except the fourth spawnRing argument is 10 and two sprites
        // are assigned after the ring is spawned.
        this.burstType = (int)variant;
        this.turnCount = this.x * 1000;
        this.lastTurn = this.y * 1000;
        this.maxSteps = TrigMath.randomRange(4, 6);
        this.scale = 5;
        this.burstSize = 10;
        this.burstSpread = 20;
        this.burstCount = 4;
        this.spawnRing(this.scale, this.burstSize, this.burstSpread, 10, this.burstCount);
        this.imageNorth = new Animation(51, 9, 9);
        this.imageEast = new Animation(52, 5, 5);
                break;
            }
            case 86: {
        this.speedScale = 2;
        this.maxSteps = 6;
        this.imageNorth = new Animation(84, 64, 40);
                break;
            }
            case 87: {
        this.scale = 100;
        this.imageNorth = new Animation(80, 30, 15);
        this.speedScale = 2;
        this.maxSteps = TrigMath.randomRange(6, 12);
        // Same hundred-fold position scaling as case 6, so (50, 20) becomes (5000, 2000) before
        // randomizeSpeed.
        this.x *= 100;
        this.y *= 100;
        this.randomizeSpeed();
                break;
            }
            case 88: {
        this.imageNorth = new Animation(46, 70, 100, 49, 70);
        // 21-step table: 0 three times, 1 three times, 2 seven times, 3 three times and 4 five
        // times. Setting maxSteps from the length keeps both in step.
        int[] frames = new int[21];
        frames[3] = 1;
        frames[4] = 1;
        frames[5] = 1;
        frames[6] = 2;
        frames[7] = 2;
        frames[8] = 2;
        frames[9] = 2;
        frames[10] = 2;
        frames[11] = 2;
        frames[12] = 2;
        frames[13] = 3;
        frames[14] = 3;
        frames[15] = 3;
        frames[16] = 4;
        frames[17] = 4;
        frames[18] = 4;
        frames[19] = 4;
        frames[20] = 4;
        this.pattern = frames;
        this.maxSteps = this.pattern.length;
        // The companion type 17 effect gets a random variant from TrigMath.randomRange(20, 30).
        GameScene2.addEffect((short)17, TrigMath.randomRange(20, 30), this.x, this.y, this.facing, this.previousTarget);
                break;
            }
            case 89: {
        this.imageNorth = new Animation(34, 62, 64, 45, 46);
        this.maxSteps = 6;
        this.speedScale = 2;
                break;
            }
            case 90: {
        if (this.variant == (byte)1) {
            this.imageNorth = new Animation(195, 40, 27, 40, 27);
        } else {
            this.imageNorth = new Animation(26, 40, 20);
        }
        this.speedScale = 2;
        this.maxSteps = 4;
                break;
            }
            case 91: {
        this.maxSteps = 4;
        // Four-step table {4, 3, 2, 0}.
        int[] frames = new int[4];
        frames[0] = 4;
        frames[1] = 3;
        frames[2] = 2;
        this.pattern = frames;
        this.imageNorth = new Animation(121, 32, 32);
                break;
            }
            case 92: {
        this.maxSteps = 4;
        this.pattern = new int[] {4, 4, 5, 5};
        this.imageNorth = new Animation(85, 34, 34, 28, 28);
                break;
            }
            case 93: {
        this.spawnRandomParticles();
                break;
            }
            case 95: {
        // Spawns 5 to 8 particles at random offsets. Each particle copies its own posY into accelY
        // and gets an upward velocityY between -2 and -4.
        int count = TrigMath.randomRange(5, 8);
        for (int i = 0; i < count; ++i) {
            MovingSprite particle = new MovingSprite(TrigMath.randomNonZero(20), TrigMath.randomBelow(10));
            particle.accelY = particle.posY;
            particle.velocityY = -TrigMath.randomRange(2, 4);
            this.bullets.add(particle);
        }
                break;
            }
            case 96: {
        this.fireAtTarget();
                break;
            }
            case 97: {
        this.aimAtTarget2();
                break;
            }
            case 98: {
        this.imageNorth = new Animation(92, 64, 126, 45, 89, 1);
        this.imageEast = new Animation(99, 32, 32);
        this.maxSteps = 16;
                break;
            }
            case 99: {
        this.imageNorth = new Animation(201, 64, 50, 45, 35);
        this.imageEast = new Animation(202, 40, 92, 30, 69, 1);
        this.imageSouth = new Animation(99, 32, 32);
        this.maxSteps = 12;
                break;
            }
            case 100: {
        this.imageNorth = new Animation(144, 37, 55);
        this.speedScale = 3;
        this.maxSteps = 6;
                break;
            }
            case 101: {
        this.spawnPuffs();
                break;
            }
            case 102: {
        this.followTarget();
                break;
            }
            case 103: {
        this.initPattern();
                break;
            }
            case 104: {
        this.spawnTrail();
                break;
            }
            case 105: {
        this.spawnStars();
                break;
            }
            case 106: {
        this.maxSteps = 10;
        this.imageNorth = new Animation(101, 40, 47);
                break;
            }
            case 107: {
        this.spawnBossVolley();
                break;
            }
            case 108: {
        // On low graphics settings the effect is flagged blocked, but the rest of the setup still
        // runs.
        if (GameCanvas.isLowGraphic()) {
            this.blocked = true;
        }
        this.spawnSplash();
                break;
            }
            case 109: {
        if (GameCanvas.isLowGraphic()) {
            this.blocked = true;
        }
        this.imageNorth = new Animation(223, 19, 15);
        this.speedScale = 2;
        // Step count is frames times speedScale, so a 4-frame sprite at speedScale 2 runs 8 steps.
        // It reads the sprite just assigned.
        this.maxSteps = this.imageNorth.frameCount * this.speedScale;
        // The sprite's height is subtracted from y. When facing is 2, x is also moved left by the
        // sprite's width.
        this.y -= this.imageNorth.height;
        if (this.facing == (byte)2) {
            this.x -= this.imageNorth.width;
            break;
        }
                break;
            }
            case 110:
            case 115: {
        if (GameCanvas.isLowGraphic()) {
            this.blocked = true;
        }
        this.spawnBossVolley();
                break;
            }
            case 111: {
        this.maxSteps = 60;
        this.imageNorth = new Animation(238, 30, 73);
        this.imageEast = new Animation(67, 3, 25, 1);
        this.imageSouth = new Animation(239, 38, 22, 38, 22);
        // Three particles rise with speeds from -12 to -20. fadeLimit is drawn below imageEast's
        // frame count, which works because imageEast is assigned just above.
        for (int j = 0; j < 3; ++j) {
            MovingSprite particle2 = new MovingSprite(TrigMath.randomNonZero(20), -5 + TrigMath.randomBelow(10));
            particle2.velocityY = -TrigMath.randomRange(12, 20);
            particle2.fadeLimit = TrigMath.randomBelow(this.imageEast.frameCount);
            this.bullets.add(particle2);
        }
                break;
            }
            case 112: {
        this.pathLength = -1;
        this.imageNorth = new Animation(246, 49, 21, 35, 15, 4);
        this.maxSteps = 40;
                break;
            }
            case 113: {
        this.imageNorth = new Animation(252, 62, 64, 40, 41);
        this.imageEast = new Animation(174, 40, 40, 4);
        this.scale = 12;
        // Variant 2 uses scale 14 and every other variant uses 12. The starting angle is random
        // below 90.
        if (this.variant == (byte)2) {
            this.scale = 14;
        }
        this.maxSteps = 10;
        this.currentAngle = TrigMath.randomBelow(90);
                break;
            }
            case 114: {
        this.speedX = 3;
        if (this.facing == (byte)0) {
            this.speedX = -3;
        }
        this.imageNorth = new Animation(259, 30, 14);
        this.maxSteps = 4;
        this.speedScale = 2;
                break;
            }
            case 119: {
        this.initShape();
                break;
            }
            case 116: {
        if (this.variant == (byte)1) {
            this.pathLength = -1;
        }
        this.imageNorth = new Animation(268, 24, 32);
        this.maxSteps = 20;
                break;
            }
            case 117: {
        this.pathLength = -1;
        this.imageNorth = new Animation(269, 24, 10);
        // Roughly one time in three, when TrigMath.randomBelow(3) returns 0, unusedLimit is set to
        // 1. Otherwise it keeps its prior value.
        if (TrigMath.randomBelow(3) == 0) {
            this.unusedLimit = 1;
        }
        this.maxSteps = TrigMath.randomRange(16, 30);
                break;
            }
            case 118: {
        this.imageNorth = new Animation(144, 37, 55);
        this.speedScale = 3;
        this.maxSteps = 6;
                break;
            }
            case 120: {
        this.spawnOrbitSwarm();
                break;
            }
            case 121: {
        // Fixed five-entry table with a 16-step budget; this case assigns no sprite.
        this.pattern = new int[] { -1448732, -659216, -198408, -1, -1 };
        this.maxSteps = 16;
                break;
            }
            case 166: {
                break;
            }
            case 122: {
        this.maxSteps = 10;
        this.speedScale = 2;
        this.imageNorth = new Animation(289, 60, 60, 3);
                break;
            }
            case 123: {
        this.maxSteps = 8;
        this.speedScale = 2;
        this.imageNorth = new Animation(290, 60, 60, 4);
        // Variants above 3 are clamped to 3, so later reads of variant here see at most 3.
        if (this.variant > (byte)3) {
            this.variant = 3;
            break;
        }
                break;
            }
            case 124: {
        this.imageNorth = new Animation(246, 49, 21, 4);
        // 28-step table: 3, 1, 0, then 5 for indices 3 to 23 (21 entries), then 0, 1, 2, 3.
        int[] frames = new int[28];
        frames[0] = 3;
        frames[1] = 1;
        frames[3] = 5;
        frames[4] = 5;
        frames[5] = 5;
        frames[6] = 5;
        frames[7] = 5;
        frames[8] = 5;
        frames[9] = 5;
        frames[10] = 5;
        frames[11] = 5;
        frames[12] = 5;
        frames[13] = 5;
        frames[14] = 5;
        frames[15] = 5;
        frames[16] = 5;
        frames[17] = 5;
        frames[18] = 5;
        frames[19] = 5;
        frames[20] = 5;
        frames[21] = 5;
        frames[22] = 5;
        frames[23] = 5;
        frames[25] = 1;
        frames[26] = 2;
        frames[27] = 3;
        this.pattern = frames;
        this.maxSteps = this.pattern.length;
        this.pathLength = -1;
                break;
            }
            case 125: {
        // 18-step ramp that rises 0, 1, 2, 3, holds 4 for ten steps, then falls 3, 2, 1, 0.
        int[] frames = new int[18];
        frames[1] = 1;
        frames[2] = 2;
        frames[3] = 3;
        frames[4] = 4;
        frames[5] = 4;
        frames[6] = 4;
        frames[7] = 4;
        frames[8] = 4;
        frames[9] = 4;
        frames[10] = 4;
        frames[11] = 4;
        frames[12] = 4;
        frames[13] = 4;
        frames[14] = 3;
        frames[15] = 2;
        frames[16] = 1;
        this.pattern = frames;
        this.maxSteps = this.pattern.length;
        this.imageNorth = new Animation(294, 57, 57, 3);
                break;
            }
            case 126: {
        this.setupLarge();
                break;
            }
            case 127: {
        this.initHeights();
                break;
            }
            case 128: {
        this.setupMedium();
                break;
            }
            case 129: {
                break;
            }
            case 130: {
        this.spawnFlakes();
                break;
            }
            case 131: {
        this.imageNorth = new Animation(306, 38, 22, 3);
                break;
            }
            case 132: {
        this.imageNorth = new Animation(309, 78, 70, 4);
        // Variant 0 is a short, slow push: 4 steps at speed 6. Any other variant runs 16 steps at
        // speed 16. In both, the sign is positive only when facing is 2.
        if (this.variant == (byte)0) {
            this.maxSteps = 4;
            this.speedScale = 1;
            this.speedX = -6;
            if (this.facing == (byte)2) {
                this.speedX = 6;
                break;
            }
            break;
        } else {
            this.maxSteps = 16;
            this.speedScale = 1;
            this.speedX = -16;
            if (this.facing == (byte)2) {
                this.speedX = 16;
                break;
            }
            break;
        }
            }
            case 133: {
        if (this.variant == (byte)1) {
            this.imageNorth = new Animation(314, 96, 39);
        } else {
            this.imageNorth = new Animation(312, 121, 77);
        }
        this.maxSteps = 30;
        this.pathLength = -1;
                break;
            }
            case 134: {
        this.imageNorth = new Animation(314, 96, 39);
        this.imageEast = new Animation(315, 77, 54, 3);
        this.maxSteps = 30;
        this.pathLength = -1;
                break;
            }
            case 135: {
        this.imageNorth = new Animation(320, 62, 44);
        this.maxSteps = 4;
        this.speedScale = 2;
        this.speedX = -20;
        if (this.facing == (byte)2) {
            this.speedX = 20;
            break;
        }
                break;
            }
            case 136: {
        this.imageNorth = new Animation(321, 52, 70, 3);
        this.speedScale = 1;
        // Twenty per-step rows. A row may be empty, hold one value or hold three, and row 0 is
        // {0}. maxSteps equals the row count, so each step reads one row.
        int[][] groups = new int[20][];
        groups[0] = new int[1];
        groups[1] = new int[] { 3 };
        groups[2] = new int[0];
        groups[3] = new int[0];
        groups[4] = new int[0];
        groups[5] = new int[] { 1 };
        groups[6] = new int[] { 4 };
        groups[7] = new int[0];
        groups[8] = new int[0];
        groups[9] = new int[0];
        groups[10] = new int[] { 2 };
        groups[11] = new int[] { 5 };
        groups[12] = new int[0];
        groups[13] = new int[] { 3, 2, 1 };
        int[] group14 = new int[3];
        group14[1] = 2;
        group14[2] = 4;
        groups[14] = group14;
        groups[15] = new int[] { 3, 5, 4 };
        groups[16] = new int[0];
        groups[17] = new int[] { 3, 2, 1 };
        int[] group18 = new int[3];
        group18[1] = 2;
        group18[2] = 4;
        groups[18] = group18;
        groups[19] = new int[] { 3, 5, 4 };
        this.frameGroups = groups;
        this.maxSteps = this.frameGroups.length;
                break;
            }
            case 137: {
        this.drawTrail();
                break;
            }
            case 138: {
        this.maxSteps = 5;
        this.imageNorth = new Animation(243, 36, 36, 4);
                break;
            }
            case 139: {
        if (this.variant == (byte)1) {
            this.imageNorth = new Animation(407, 52, 199, 1);
        } else {
            this.imageNorth = new Animation(327, 38, 198, 1);
        }
        // Variant 1 uses the 10-entry table {0, 0, -1, 1, -1, 0, 0, -1, 1, 1}. Others use the
        // 9-entry table {0, 0, -1, 1, -1, 2, 2, -1, 3}. maxSteps follows whichever length is
        // chosen.
        if (this.variant == (byte)1) {
            int[] frames = new int[10];
            frames[2] = -1;
            frames[3] = 1;
            frames[4] = -1;
            frames[7] = -1;
            frames[8] = 1;
            frames[9] = 1;
            this.pattern = frames;
        } else {
            int[] frames = new int[9];
            frames[2] = -1;
            frames[3] = 1;
            frames[4] = -1;
            frames[5] = 2;
            frames[6] = 2;
            frames[7] = -1;
            frames[8] = 3;
            this.pattern = frames;
        }
        this.maxSteps = this.pattern.length;
                break;
            }
            case 167:
            case 140: {
        this.spawnSparkles();
                break;
            }
            case 141: {
        // variant is copied into mode before the Animation is built, because the constructor takes
        // mode as its last argument.
        this.mode = variant;
        this.imageNorth = new Animation(335, 80, 80, (byte)2, this.mode);
        this.maxSteps = 8;
        this.speedScale = 2;
                break;
            }
            case 142: {
        this.imageNorth = new Animation(46, 70, 100, 49, 70);
        // Variant 1 uses 15 steps: 0 twice, 1 for indices 2 to 12, then 4 twice. Any other variant
        // uses 11 steps: 0 nine times, then 4 twice.
        if (this.variant == (byte)1) {
            int[] frames = new int[15];
            frames[2] = 1;
            frames[3] = 1;
            frames[4] = 1;
            frames[5] = 1;
            frames[6] = 1;
            frames[7] = 1;
            frames[8] = 1;
            frames[9] = 1;
            frames[10] = 1;
            frames[11] = 1;
            frames[12] = 1;
            frames[13] = 4;
            frames[14] = 4;
            this.pattern = frames;
        } else {
            int[] frames = new int[11];
            frames[9] = 4;
            frames[10] = 4;
            this.pattern = frames;
        }
        this.maxSteps = this.pattern.length;
        GameScene2.addEffect((short)17, TrigMath.randomRange(20, 30), this.x, this.y, this.facing, this.previousTarget);
                break;
            }
            case 143: {
        // Only variants 0 to 11 are drawn, each mapping to sprite 338 plus variant (variant 5
        // gives 343). Anything outside that range just sets blocked.
        if (this.variant < (byte)0 || this.variant > 11) {
            this.blocked = true;
        } else {
            this.imageNorth = new Animation(338 + (int)this.variant, 1);
            this.maxSteps = 30;
            // Upward launch speed is -9 adjusted by TrigMath.randomNonZero(3).
            this.speedY = -9 + TrigMath.randomNonZero(3);
        }
                break;
            }
            case 144: {
        // Larger ring than case 30: scale 7, size 15 and 8 elements. pathLength is also set to -1.
        this.burstType = (int)variant;
        this.pathLength = -1;
        this.turnCount = this.x * 1000;
        this.lastTurn = this.y * 1000;
        this.maxSteps = TrigMath.randomRange(4, 6);
        this.scale = 7;
        this.burstSize = 15;
        this.burstSpread = 20;
        this.burstCount = 8;
        this.spawnRing(this.scale, this.burstSize, this.burstSpread, 0, this.burstCount);
                break;
            }
            case 145: {
        this.burstType = (int)variant;
        this.pathLength = -1;
        this.turnCount = this.x * 1000;
        this.lastTurn = this.y * 1000;
        this.maxSteps = TrigMath.randomRange(4, 6);
        this.scale = 5;
        this.burstSize = 10;
        this.burstSpread = 15;
        this.burstCount = 4;
        this.spawnRing(this.scale, this.burstSize, this.burstSpread, 0, this.burstCount);
                break;
            }
            case 146: {
        this.imageNorth = new Animation(85, 34, 34, 28, 28);
        // First volley: four particles at speed 7. The angle starts at 30 and grows by 120 after
        // the first and third particle and by 60 after the second, giving 30, 150, 210 and 330.
        // Positions are in thousandths of x and y.
        int angle = 30;
        for (int i2 = 0; i2 < 4; ++i2) {
            MovingSprite particle3 = new MovingSprite(this.x * 1000, this.y * 1000);
            particle3.velocityX = TrigMath.cos(angle) * 7;
            particle3.velocityY = TrigMath.sin(angle) * 7;
            this.bullets.add(particle3);
            if (i2 == 0 || i2 == 2) {
                angle += 120;
            } else {
                angle += 60;
            }
        }
        // Second volley: four faster particles at speed 12, at 0, 90, 180 and 270.
        int angle2 = 0;
        for (int j2 = 0; j2 < 4; ++j2) {
            MovingSprite particle4 = new MovingSprite(this.x * 1000, this.y * 1000);
            particle4.velocityX = TrigMath.cos(angle2) * 12;
            particle4.velocityY = TrigMath.sin(angle2) * 12;
            this.bullets.add(particle4);
            angle2 += 90;
        }
        this.maxSteps = 10;
                break;
            }
            case 147: {
        this.buildTileTable();
                break;
            }
            case 148: {
        this.imageNorth = new Animation(312, 121, 77);
        this.maxSteps = 20;
        this.pathLength = -1;
                break;
            }
            case 149: {
        this.imageNorth = new Animation(327, 38, 198, 1);
        this.maxSteps = 4;
        this.speedScale = 1;
        // Cases 149 to 152 read target3 directly, so target3 must be set before they run.
        this.y = this.target3.posY;
                break;
            }
            case 150: {
        this.imageNorth = new Animation(367, 35, 14);
        this.maxSteps = 1000;
        this.speedScale = 2;
        this.y = this.target3.posY - this.target3.bodyHeight;
                break;
            }
            case 151: {
        this.imageNorth = new Animation(87, 35, 35, 5);
        this.maxSteps = 5;
        this.speedScale = 1;
        this.y = this.target3.posY - this.target3.bodyHeight / 2;
                break;
            }
            case 152: {
        this.imageNorth = new Animation(368, 56, 92);
        this.maxSteps = 1000;
        // 14-step table: -1 twice, 0 for indices 2 to 5, then 1 for the rest. maxSteps is 1000
        // rather than the table length.
        int[] frames = new int[14];
        frames[0] = -1;
        frames[1] = -1;
        frames[6] = 1;
        frames[7] = 1;
        frames[8] = 1;
        frames[9] = 1;
        frames[10] = 1;
        frames[11] = 1;
        frames[12] = 1;
        frames[13] = 1;
        this.pattern = frames;
        this.y = this.target3.posY + 4;
                break;
            }
            case 153: {
        this.imageNorth = new Animation(369, 37, 59);
        this.imageEast = new Animation(370, 14, 16);
        this.imageSouth = new Animation(221, 5, 5, 4);
        this.maxSteps = 250;
        // Puts target3 into state 2 and gives it a fresh Dialogue built from Action 9999/256. The
        // effect then sits 3 units to one side, on the left when target3 faces 0.
        this.target3.state = 2;
        Action action = new Action((short)9999, (short)256);
        this.target3.dialogue = new Dialogue(action, this.target3, null);
        this.x = this.target3.posX + 3;
        if (this.target3.facing == (byte)0) {
            this.x = this.target3.posX - 3;
            break;
        }
                break;
            }
            case 154:
            case 155: {
        this.layoutRing();
                break;
            }
            case 156: {
        this.imageNorth = new Animation(381, 64, 35);
        this.speedY = -6;
        this.y = this.target3.posY - this.target3.bodyHeight;
        this.lastTurn = 0;
        this.maxSteps = 1000;
                break;
            }
            case 157: {
        this.imageNorth = new Animation(382, 58, 80, 3);
        this.speedX = TrigMath.randomBelow(3);
        if (this.facing == (byte)0) {
            this.speedX = -this.speedX;
        }
        // The % operator binds tighter than <<, so y moves up by twice (frameCount mod 10),
        // between 0 and 18. For example, frameCount 137 moves it up by 14.
        this.y -= GameCanvas.frameCount % 10 << 1;
        this.maxSteps = 15;
        this.steps = TrigMath.randomBelow(4);
        this.pathLength = -1;
                break;
            }
            case 158: {
        // facing is copied from target3 first, so every later facing test in this case follows
        // target3's direction.
        this.facing = (byte)this.target3.facing;
        this.imageNorth = new Animation(385, 15, 27);
        this.imageEast = new Animation(386, 12, 22);
        this.imageSouth = new Animation(221, 5, 5, 4);
        this.imageWest = new Animation(18, 20, 21);
        this.maxSteps = 130;
        this.target3.state = 2;
        Action action = new Action((short)9999, (short)257);
        this.y -= 15;
        this.target3.dialogue = new Dialogue(action, this.target3, null);
        // Sits 25 units from target3, with turnCount 14 units back toward it. active becomes -1
        // when facing is 2 and 1 otherwise.
        this.x = this.target3.posX + 25;
        this.turnCount = this.x - 14;
        if (this.facing == (byte)0) {
            this.x = this.target3.posX - 25;
            this.turnCount = this.x + 14;
        }
        this.lastTurn = this.y;
        this.active = 1;
        if (this.facing == (byte)2) {
            this.active = -1;
            break;
        }
                break;
            }
            case 160: {
        this.setupType160();
                break;
            }
            case 161: {
        this.setupType161();
                break;
            }
            case 162: {
        this.setupType162();
                break;
            }
            case 163: {
        this.imageNorth = new Animation(392, 101, 44);
        this.pathLength = -1;
        this.maxSteps = 190;
        this.turnCount = this.x;
        // Remembers the start x and a point 24 below the start y, and stamps the current frame
        // time.
        this.lastTurn = this.y + 24;
        this.lastMoveTime = GameCanvas.lastFrameTime;
                break;
            }
            case 164: {
        this.setupType164();
        this.pathLength = -1;
                break;
            }
            case 168: {
        this.setupSpriteType();
                break;
            }
            case 169: {
        this.setupType169();
                break;
            }
            case 170: {
        this.imageNorth = new Animation(414, 8);
        this.maxSteps = 16;
        this.pathLength = -1;
                break;
            }
            case 171: {
        this.imageNorth = new Animation(408, 4);
        this.maxSteps = 8;
        this.speedScale = 2;
                break;
            }
            case 172: {
        this.imageNorth = new Animation(402, 4);
        this.maxSteps = 12;
                break;
            }
            case 173: {
        this.imageNorth = new Animation(403, 2);
        this.maxSteps = 4;
                break;
            }
            case 174: {
        this.imageNorth = new Animation(411, 3);
        this.maxSteps = 12;
                break;
            }
            case 175: {
        this.maxSteps = 15;
        // Same above-the-head placement as case 39, then all four image slots are filled.
        if (this.target3 != null) {
            this.x = this.target3.posX;
            this.y = this.target3.posY - this.target3.bodyHeight - 20;
        }
        this.imageNorth = new Animation(25, 80, 40);
        this.imageEast = new Animation(329, 56, 31);
        this.imageSouth = new Animation(238, 30, 73);
        this.imageWest = new Animation(195, 2);
                break;
            }
            case 176: {
        this.imageNorth = new Animation(71, 5);
        this.maxSteps = 5;
                break;
            }
            case 177: {
        // Only variants 0 and 1 load a sprite; other variants leave imageNorth as it was. Vertical
        // speed follows the same odd-variant rule as case 79.
        if (this.variant == (byte)0) {
            this.imageNorth = new Animation(SpriteImage.loadResource("/interface/pvp3_e.png"), 1);
        } else if (this.variant == (byte)1) {
            this.imageNorth = new Animation(SpriteImage.loadResource("/interface/pvp4_e.png"), 1);
        }
        this.speedY = -3;
        if (this.variant % 2 == (byte)1) {
            this.speedY = -2;
        }
        this.maxSteps = 18;
        this.unusedLimit = 0;
                break;
            }
            case 178: {
        this.imageNorth = new Animation(SpriteImage.loadResource("/eff/goal.png"), 4);
        this.maxSteps = 30;
        this.imageSouth = new Animation(SpriteImage.loadResource("/eff/khungthanh.png"), 1);
        this.imageEast = new Animation(SpriteImage.loadResource("/eff/ball.png"), 4);
        this.x = this.target3.posX;
        this.y = this.target3.posY;
        // The destination is 200 units to the right of and 30 above target3. The vertical offset
        // given to computeScaledSize is lowered by up to 19 more at random, so it ranges from -30
        // to -49.
        this.minY = this.x + 200;
        this.maxX = this.y - 30;
        this.speedX = 5;
        this.speedY = -1;
        this.scale = 10;
        this.computeScaledSize(this.minY - this.x, this.maxX - this.y - TrigMath.randomBelow(20), null);
        // The final budget is 40 steps. After that, target3 gets soundState 2, state 2 and a new
        // Dialogue from Action 9999/280.
        this.maxSteps = 40;
        this.target3.soundState = 2;
        this.target3.state = 2;
        Action action = new Action((short)9999, (short)280);
        this.target3.dialogue = new Dialogue(action, this.target3, null);
                break;
            }
        }
    }
    
}
