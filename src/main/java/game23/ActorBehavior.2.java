/*
 * Configures one effect actor from the numeric code held in tickCount. The single switch in
 * configureState picks sprite sheets (spriteA to spriteD), a step limit in maxSteps, a speed
 * multiplier, per-step moves and other inherited ActorState fields. Some codes also read or change
 * target5, attachedTarget or pendingTarget, spawn extra projectiles through
 * GameScreen2.createProjectileAt, or queue particle Sprites in the sprites list, and larger setups
 * are handed to helper methods of this object. Within a code, variant chooses among alternative
 * sheets and timings, and several codes derive maxSteps from a distance or from the length of
 * frameDelays or cells. Position, target, stance, variant and target5 should hold their intended
 * values before configureState runs, because most cases read them.
 */
package game23;

/**
 * Final subclass of ActorState; most of what configureState sets (maxSteps, spriteA, posX and the
 * like) is inherited, while the private fields below hold per-effect extras such as particle
 * lists, frame tables and pattern parameters.
 */
public final class ActorBehavior extends ActorState {

	/**
	 * Picks a sub-form within an effect code; as a byte it can be negative, which case 16 tests,
	 * and case 123 caps it at 3. It starts at 0, and case 11 overwrites it with its own random
	 * draw.
	 */
	private byte variant = 0;
    /**
     * Receives extra particle Sprite objects in cases 11, 95, 111 and 146; it is created together
     * with the actor, so those adds never meet a null list.
     */
    private ObjectList sprites = new ObjectList();
    /**
     * Random starting frame shift: case 13 draws it below spriteA.tileCount and case 20 below 8;
     * every other case leaves it at its current value.
     */
    private int frameOffset = 0;
    /**
     * Character the effect is anchored to. Cases 13, 27, 39, 40, 55, 56 and 175 test it for null
     * first, but cases 149 to 153, 156, 158 and 178 dereference it directly, so those codes need
     * it set or they throw a NullPointerException.
     */
    private Character2 target5;
    /**
     * Per-step table; cases 88, 124, 125, 139 and 142 take maxSteps from its length, so adding or
     * removing entries there changes the step limit, while cases 26, 91, 92, 121 and 152 set
     * maxSteps on their own.
     */
    private int[] frameDelays;
    /**
     * Jagged table filled only by case 136: twenty rows, some empty and some holding one or three
     * ints, with maxSteps taken from the row count.
     */
    private int[][] cells;
    /**
     * Element count handed to spawnPattern: 4 in cases 30, 85 and 145, 8 in case 144; it stays 0
     * until one of those runs.
     */
    private int burstCount = 0;
    /**
     * Copy of variant taken by the pattern cases (30, 85, 144, 145) before spawnPattern is called.
     */
    private int patternIndex;
    /**
     * Speed argument handed to spawnPattern: 10 in cases 30, 85 and 145, 15 in case 144.
     */
    private int burstSpeed;
    /**
     * Range argument handed to spawnPattern: 20 in cases 30, 85 and 144, 15 in case 145.
     */
    private int burstRange;


    // Sets up sprites, timing and motion for the current effect kind.
    private void configureState() {
        // Offsets are captured on entry, before any case moves the actor or retargets it; only
        // case 23 uses them.
        int deltaX = this.targetX - this.posX;
        int deltaY = this.targetY - this.posY;
        // tickCount is the selector here; each case fills in only the fields it needs and returns,
        // so any field a case leaves alone keeps the value it already had.
        switch(this.tickCount) {
            // Plain sheet cases like this one only choose a sheet, a step limit and a speed
            // multiplier; they read no position or target.
            case 0:
                this.maxSteps = 6;
                this.speedMultiplier = 2;
                this.spriteA = new SpriteSheet(3, 30, 50);
                return;
            case 1:
                this.maxSteps = 4;
                this.speedMultiplier = 1;
                this.spriteA = new SpriteSheet(6, 38, 38);
                return;
            case 2:
                this.maxSteps = 5;
                this.spriteA = new SpriteSheet(195, 40, 27, 40, 27);
                this.spriteB = new SpriteSheet(32, 45, 45, 34, 34);
                return;
            case 3:
                this.maxSteps = 4;
                this.speedMultiplier = 1;
                this.spriteA = new SpriteSheet(18, 20, 21);
                return;
            case 4:
                this.maxSteps = 5;
                this.speedMultiplier = 1;
                this.spriteA = new SpriteSheet(19, 50, 54, 35, 38);
                // A positive variant swaps in sheet 107 and spawns a type-47 projectile at the
                // current position with variant - 1 cast to byte, so variant 2 passes 1 and
                // variant 1 passes 0.
                if (this.variant > 0) {
                    this.spriteA = new SpriteSheet(107, 50, 54, 38, 41);
                    GameScreen2.createProjectileAt((short)47, (byte)(this.variant - 1), this.posX, this.posY, this.stance, this.pendingTarget);
                }

                return;
            case 5:
                this.maxSteps = 4;
                this.speedMultiplier = 1;
                this.spriteA = new SpriteSheet(21, 20, 21);
                return;
            case 6:
                // spriteA gets sheet 298 first; variants 2 and 3 replace it with 299, variants 1
                // to 3 add spriteB, and only variant 3 adds spriteC.
                this.spriteA = new SpriteSheet(298, 24, 24, 6);
                if (this.variant == 1 || this.variant == 2 || this.variant == 3) {
                    if (this.variant == 2 || this.variant == 3) {
                        this.spriteA = new SpriteSheet(299, 26, 26, 2);
                    }

                    this.spriteB = new SpriteSheet(27, 24, 24);
                    if (this.variant == 3) {
                        this.spriteC = new SpriteSheet(326, 26, 26, 3);
                    }
                }

                // pathIndex copies overlaySprite from pendingTarget when one is given; with a null
                // pendingTarget it keeps its previous value.
                if (this.pendingTarget != null) {
                    this.pathIndex = this.pendingTarget.overlaySprite;
                }

                // The step limit is drawn per instance, so two effects with this code can run for
                // different numbers of steps.
                this.maxSteps = TrigMath.randomInRange(12, 20);
                this.speedMultiplier = 1;
                this.turnRate = 100;
                // Position is multiplied by 100 before setVelocity runs, so that call and
                // everything after it see a hundredfold scale: a point at (12, 40) becomes (1200,
                // 4000).
                this.posX *= 100;
                this.posY *= 100;
                this.setVelocity();
                return;
            case 7:
                this.spriteA = new SpriteSheet(12, 15, 15);
                this.turnRate = 24;
                this.maxSteps = 20;
                // attachedTarget comes from pendingTarget and is dereferenced at the end of this
                // case, so code 7 requires a non-null pendingTarget.
                this.attachedTarget = this.pendingTarget;
                this.posY -= 6;
                // The 20-unit horizontal shift depends on stance: stance 0 moves left, any other
                // stance moves right.
                if (this.stance == 0) {
                    this.posX -= 20;
                } else {
                    this.posX += 20;
                }

                // posY ends at the vertical middle of attachedTarget, its y minus half its
                // bodyHeight; y 300 with bodyHeight 60 gives 270.
                this.posY = this.attachedTarget.y - this.attachedTarget.bodyHeight / 2;
                return;
            case 8:
                this.spriteA = new SpriteSheet(30, 38, 38);
                this.speedMultiplier = 2;
                this.maxSteps = 6;
                return;
            case 9:
                this.spriteA = new SpriteSheet(34, 62, 64, 45, 46);
                this.speedMultiplier = 2;
                this.maxSteps = 6;
                return;
            case 10:
                // The sheet id is 15 plus randomBelow(3), so different instances of this code can
                // show different sheets.
                this.spriteA = new SpriteSheet(15 + TrigMath.randomBelow(3), 55, 55, 40, 40);
                this.speedMultiplier = 2;
                this.maxSteps = 6;
                return;
            case 11: {
                // The draw from randomBelow(2) is shifted left one bit and added to 14, so a draw
                // of 0 gives variant 14 and a draw of 1 gives 16; the result replaces whatever
                // variant was passed in.
                this.variant = (byte)(14 + (TrigMath.randomBelow(2) << 1));
                Sprite particle;
                (particle = new Sprite()).x = this.posX;
                particle.y = this.posY;
                particle.lifetime = 6;
                // Only variant 14 uses the three-argument sheet; any other value gets the
                // five-argument form. The particle starts at the actor position with a lifetime of
                // 6.
                if (this.variant == 14) {
                    particle.owner = new SpriteSheet(this.variant, 55, 55);
                } else {
                    particle.owner = new SpriteSheet(this.variant, 55, 55, 40, 40);
                }

                this.sprites.add(particle);
                this.speedMultiplier = 2;
                this.maxSteps = 6;
                // Alongside the particle, code 11 spawns a type-93 projectile from the same
                // position, passing stance and pendingTarget.
                GameScreen2.createProjectileAt((short)93, 0, this.posX, this.posY, this.stance, this.pendingTarget);
                return;
            }
            case 12:
                this.spriteA = new SpriteSheet(36, 28, 28);
                // Variant 1 swaps in sheet 106 and also spawns a type-36 projectile; other
                // variants keep sheet 36 and spawn nothing.
                if (this.variant == 1) {
                    this.spriteA = new SpriteSheet(106, 28, 28);
                    GameScreen2.createProjectileAt((short)36, 0, this.posX, this.posY, this.stance, this.pendingTarget);
                }

                this.speedMultiplier = 2;
                this.maxSteps = 6;
                return;
            case 13: {
                // When target5 exists, the aim point becomes its vertical middle (y minus half
                // bodyHeight); dx and dy are computed after this, so moveToward heads at the
                // updated point.
                if (this.target5 != null) {
                    this.targetX = this.target5.x;
                    this.targetY = this.target5.y - this.target5.bodyHeight / 2;
                }

                int dx = this.targetX - this.posX;
                int dy = this.targetY - this.posY;
                // Variants 3, 4 and 5 take the else branch with all three sheets, where 4 and 5
                // switch spriteA to sheet 318 and 5 also replaces spriteB with the two-argument
                // sheet 410. Other variants get sheet 44, with spriteB for variants 1 and 2 and
                // spriteC only for 2.
                if (this.variant != 3 && this.variant != 4 && this.variant != 5) {
                    if (this.variant == 1 || this.variant == 2) {
                        this.spriteB = new SpriteSheet(69, 14, 48);
                        if (this.variant == 2) {
                            this.spriteC = new SpriteSheet(27, 24, 32);
                        }
                    }

                    this.spriteA = new SpriteSheet(44, 25, 15);
                } else {
                    this.spriteB = new SpriteSheet(69, 14, 48);
                    this.spriteC = new SpriteSheet(27, 24, 32);
                    this.spriteA = new SpriteSheet(275, 35, 25);
                    if (this.variant == 4 || this.variant == 5) {
                        this.spriteA = new SpriteSheet(318, 35, 25);
                    }

                    if (this.variant == 5) {
                        this.spriteB = new SpriteSheet(410, 3);
                    }
                }

                this.speedMultiplier = 1;
                this.turnRate = 12;
                this.moveToward(dx, dy, null);
                // frameOffset is bounded by spriteA.tileCount, so this line must stay after every
                // spriteA assignment above or it would use a stale sheet.
                this.frameOffset = TrigMath.randomBelow(this.spriteA.tileCount);
                return;
            }
            case 14:
                this.spriteA = new SpriteSheet(42, 53, 48);
                this.maxSteps = 4;
                this.speedMultiplier = 2;
                // The same sheet cases add a fixed vertical step; here moveY is 4 each step with a
                // four-step limit.
                this.moveY = 4;
                return;
            case 15:
                this.attachedTarget = this.pendingTarget;
                this.maxSteps = 15;
                return;
            case 16:
                this.maxSteps = 3;
                // variant is a signed byte; a negative value selects sheet 301 and any value from
                // 0 up selects sheet 300.
                if (this.variant < 0) {
                    this.spriteA = new SpriteSheet(301, 80, 32, 3);
                } else {
                    this.spriteA = new SpriteSheet(300, 80, 25, 3);
                }

                if (this.pendingTarget != null) {
                    this.pathIndex = this.pendingTarget.overlaySprite;
                }

                this.speedMultiplier = 2;
                // The horizontal step is -4 unless stance is exactly 2, so every other stance
                // value moves left.
                this.moveX = -4;
                if (this.stance == 2) {
                    this.moveX = 4;
                }

                return;
            case 17:
                this.spriteA = new SpriteSheet(39, 53, 28);
                // maxSteps is taken straight from variant, so variant 0 gives a step limit of 0
                // and a negative byte gives a negative limit.
                this.maxSteps = this.variant;
                // modeIndex is set to -1 here and in several later codes such as 45, 62, 63, 65,
                // 66, 112 and 124.
                this.modeIndex = -1;
                return;
            case 18:
                this.spriteA = new SpriteSheet(33, 62, 42, 40, 27);
                this.maxSteps = 10;
                this.speedMultiplier = 2;
                this.moveY = -2;
                return;
            case 19:
                // Only variants 0 and 1 assign sheets; any other variant leaves spriteA and
                // spriteB holding whatever they held before.
                if (this.variant == 0) {
                    this.spriteA = new SpriteSheet(14, 55, 55);
                    this.spriteB = new SpriteSheet(15, 55, 55, 40, 40);
                } else if (this.variant == 1) {
                    this.spriteA = new SpriteSheet(16, 55, 55, 40, 40);
                    this.spriteB = new SpriteSheet(17, 55, 55, 40, 40);
                }

                this.maxSteps = 8;
                this.speedMultiplier = 2;
                return;
            case 20:
                this.spriteA = new SpriteSheet(49, 70, 70, 50, 50);
                this.maxSteps = 6;
                this.speedMultiplier = 2;
                // A random frame shift below 8 is chosen, so several copies of this effect started
                // together need not show the same frame.
                this.frameOffset = TrigMath.randomBelow(8);
                return;
            case 21:
                // This code and many below hand their whole setup to a helper on this object and
                // return at once.
                this.spawnShots();
                return;
            case 22:
                this.setupMovement();
                return;
            case 23:
                // turnRate is set before initLayout and moveToward run; moveToward receives the
                // offsets captured at method entry, not ones recomputed after initLayout.
                this.turnRate = 14;
                this.initLayout();
                this.moveToward(deltaX, deltaY, null);
                return;
            case 24:
                this.initPosition();
                return;
            case 25:
                // Variant 4 uses sheet 281 alone; other variants use sheet 68, variants 1 to 3 add
                // spriteB and variants 2 and 3 add spriteC.
                if (this.variant == 4) {
                    this.spriteA = new SpriteSheet(281, 29, 50);
                } else {
                    this.spriteA = new SpriteSheet(68, 28, 44);
                    if (this.variant == 1 || this.variant == 2 || this.variant == 3) {
                        this.spriteB = new SpriteSheet(69, 14, 48);
                        if (this.variant == 2 || this.variant == 3) {
                            this.spriteC = new SpriteSheet(27, 24, 32);
                        }
                    }
                }

                // facingIndex sits 5 units from posX: 5 to the left by default and 5 to the right
                // for stance 0, so posX 100 gives 95, or 105 with stance 0.
                this.facingIndex = this.posX - 5;
                if (this.stance == 0) {
                    this.facingIndex = this.posX + 5;
                }

                this.speedMultiplier = 2;
                this.maxSteps = 6;
                // Variant 3 shortens the step limit from 6 to 4.
                if (this.variant == 3) {
                    this.maxSteps = 4;
                }

                return;
            case 26:
                // Variants 2, 3 and 4 pick sheets 278, 279 and 420; all others use the
                // five-argument sheet 70.
                if (this.variant == 2) {
                    this.spriteA = new SpriteSheet(278, 70, 70);
                } else if (this.variant == 3) {
                    this.spriteA = new SpriteSheet(279, 70, 70);
                } else if (this.variant == 4) {
                    this.spriteA = new SpriteSheet(420, 70, 70);
                } else {
                    this.spriteA = new SpriteSheet(70, 52, 60, 36, 41);
                }

                this.speedMultiplier = 1;
                this.maxSteps = 6;
                // The default table has 5 entries with a step limit of 6; variant 1 uses a 3-entry
                // table with a step limit of 4.
                this.frameDelays = new int[]{0, 1, 2, 0, 3};
                if (this.variant == 1) {
                    this.maxSteps = 4;
                    this.frameDelays = new int[]{0, 2, 0};
                }

                return;
            case 27: {
                // Unlike code 13, the aim point is target5's own y, not its vertical middle.
                if (this.target5 != null) {
                    this.targetX = this.target5.x;
                    this.targetY = this.target5.y;
                }

                int dx = this.targetX - this.posX;
                int dy = this.targetY - this.posY;
                this.spriteA = new SpriteSheet(72, 32, 60);
                this.spriteB = new SpriteSheet(27, 24, 32);
                this.speedMultiplier = 2;
                this.turnRate = 12;
                this.moveToward(dx, dy, null);
                return;
            }
            case 28:
                this.speedMultiplier = 1;
                this.spriteA = new SpriteSheet(9, 63, 21);
                this.maxSteps = 24;
                this.moveY = -3;
                // With an attachedTarget the effect moves to its middle first, so the type-50
                // projectile spawned below starts from that moved position.
                if (this.attachedTarget != null) {
                    this.posX = this.attachedTarget.x;
                    this.posY = this.attachedTarget.y - this.attachedTarget.bodyHeight / 2;
                }

                GameScreen2.createProjectileAt((short)50, 0, this.posX, this.posY, this.stance, this.pendingTarget);
                return;
            case 29:
                // facingIndex and fadeTicks record the starting x and y unscaled, unlike the
                // pattern codes, which store them multiplied by 1000.
                this.facingIndex = this.posX;
                this.fadeTicks = this.posY;
                this.maxSteps = 20;
                this.spriteA = new SpriteSheet(74, 60, 74);
                this.spriteB = new SpriteSheet(75, 82, 25);
                this.spriteC = new SpriteSheet(18, 20, 21);
                return;
            case 30:
                // The starting point is stored at thousandfold scale (posX 15 gives facingIndex
                // 15000); spawnPattern then gets turnRate 5, speed 10, range 20, a fourth argument
                // of 0 and 4 elements. Codes 85, 144 and 145 follow the same shape with other
                // numbers.
                this.patternIndex = this.variant;
                this.facingIndex = this.posX * 1000;
                this.fadeTicks = this.posY * 1000;
                this.maxSteps = TrigMath.randomInRange(4, 6);
                this.turnRate = 5;
                this.burstSpeed = 10;
                this.burstRange = 20;
                this.burstCount = 4;
                this.spawnPattern(this.turnRate, this.burstSpeed, this.burstRange, 0, this.burstCount);
                return;
            case 31:
                this.spawnSwarm();
                return;
            case 32:
                this.spawnSmokeCloud();
                return;
            case 33:
                this.maxSteps = 8;
                // Like codes 15 and 44, this only links attachedTarget to pendingTarget and sets a
                // step limit; no sheet is assigned.
                this.attachedTarget = this.pendingTarget;
                return;
            case 34:
                this.spriteA = new SpriteSheet(104, 30, 30);
                this.speedMultiplier = 2;
                this.maxSteps = 6;
                return;
            case 35:
                this.spriteA = new SpriteSheet(89, 28, 44);
                this.speedMultiplier = 2;
                this.maxSteps = 6;
                return;
            case 36:
                if (this.variant == 1) {
                    this.spriteA = new SpriteSheet(283, 22, 28);
                } else {
                    this.spriteA = new SpriteSheet(78, 22, 28);
                }

                // Horizontal drift comes from randomNonZero(2) and vertical drift is fixed at -3,
                // with a step limit drawn through randomInRange(7, 12).
                this.moveX = TrigMath.randomNonZero(2);
                this.moveY = -3;
                this.maxSteps = TrigMath.randomInRange(7, 12);
                return;
            case 37:
                // As in code 29, the starting x and y are kept unscaled in facingIndex and
                // fadeTicks; variant 1 gets a five-argument spriteB plus a spriteC, other variants
                // a three-argument spriteB.
                this.facingIndex = this.posX;
                this.fadeTicks = this.posY;
                this.maxSteps = 20;
                this.spriteA = new SpriteSheet(69, 14, 48);
                if (this.variant == 1) {
                    this.spriteB = new SpriteSheet(103, 35, 19, 35, 19);
                    this.spriteC = new SpriteSheet(18, 20, 21);
                } else {
                    this.spriteB = new SpriteSheet(102, 35, 19);
                }

                return;
            case 38:
                this.maxSteps = 5;
                // Variants 1 and 2 pick sheets 104 and 243; every other variant ends up with sheet
                // 82.
                if (this.variant == 1) {
                    this.spriteA = new SpriteSheet(104, 30, 30);
                } else if (this.variant == 2) {
                    this.spriteA = new SpriteSheet(243, 36, 36);
                } else if (this.variant == 3) {
                    this.spriteA = new SpriteSheet(82, 30, 30);
                } else {
                    this.spriteA = new SpriteSheet(82, 30, 30);
                }

                return;
            case 39:
                this.maxSteps = 8;
                // With target5 present the effect sits 20 above its top: y 300 with bodyHeight 40
                // gives posY 240. Without it, the existing position is kept.
                if (this.target5 != null) {
                    this.posX = this.target5.x;
                    this.posY = this.target5.y - this.target5.bodyHeight - 20;
                }

                if (this.variant == 3) {
                    this.spriteA = new SpriteSheet(25, 80, 40);
                } else if (this.variant == 2) {
                    this.spriteA = new SpriteSheet(328, 38, 27);
                } else {
                    this.spriteA = new SpriteSheet(95, 32, 27);
                }

                return;
            case 40:
                this.maxSteps = 6;
                if (this.target5 != null) {
                    this.posX = this.target5.x;
                    this.posY = this.target5.y - this.target5.bodyHeight - 20;
                }

                // Variant 2 takes sheets 328 and 329; every other variant takes 95 and 97, and
                // spriteC is the same for all.
                if (this.variant == 2) {
                    this.spriteA = new SpriteSheet(328, 38, 27);
                    this.spriteB = new SpriteSheet(329, 56, 31);
                } else {
                    this.spriteA = new SpriteSheet(95, 32, 27);
                    this.spriteB = new SpriteSheet(97, 56, 31);
                }

                this.spriteC = new SpriteSheet(96, 28, 79, 1);
                return;
            case 41:
                this.maxSteps = 4;
                this.spriteA = new SpriteSheet(93, 64, 48, 41, 31);
                return;
            case 42:
                this.maxSteps = 4;
                this.spriteA = new SpriteSheet(98, 78, 70, 56, 50);
                return;
            case 44:
                this.maxSteps = 9;
                this.attachedTarget = this.pendingTarget;
                return;
            case 45:
                // modeIndex -1 with an eight-step, double-speed single sheet.
                this.modeIndex = -1;
                this.spriteA = new SpriteSheet(168, 112, 69, 89, 55);
                this.maxSteps = 8;
                this.speedMultiplier = 2;
                return;
            case 46:
            // Codes 46 and 159 share the same setup through showFlash.
            case 159:
                this.showFlash();
                return;
            case 47:
                this.addSymmetricParticles();
                return;
            case 48:
                this.spawnCluster();
                return;
            case 49:
                this.aimAtTarget();
                return;
            case 50:
                this.spawnBurst();
                return;
            case 51:
                // As in code 7, attachedTarget comes from pendingTarget and is dereferenced below,
                // so pendingTarget must not be null for code 51.
                this.attachedTarget = this.pendingTarget;
                this.maxSteps = 16;
                if (this.stance == 0) {
                    this.posX -= 20;
                } else {
                    this.posX += 20;
                }

                this.posY = this.attachedTarget.y - this.attachedTarget.bodyHeight / 2;
                this.spriteB = new SpriteSheet(23, 24, 24);
                this.spriteA = new SpriteSheet(27, 24, 24);
                return;
            case 52:
                this.spriteA = new SpriteSheet(118, 62, 64, 47, 48);
                this.maxSteps = 8;
                this.speedMultiplier = 2;
                // Codes 52 and 58 both spawn a type-63 projectile from the current position; they
                // differ only in sheet id.
                GameScreen2.createProjectileAt((short)63, 0, this.posX, this.posY, this.stance, this.pendingTarget);
                return;
            case 53:
                this.spriteA = new SpriteSheet(121, 32, 32);
                this.maxSteps = 12;
                this.speedMultiplier = 2;
                return;
            case 54:
                this.setupVariant();
                return;
            case 55:
                this.spriteA = new SpriteSheet(100, 15, 20);
                this.maxSteps = 10;
                this.speedMultiplier = 2;
                if (this.target5 != null) {
                    this.posX = this.target5.x;
                    this.posY = this.target5.y;
                }
                return;
            case 56:
                this.spriteA = new SpriteSheet(8, 40, 47, 40, 47);
                this.maxSteps = 4;
                // target5 is stunned unless its state is 4; with a null target5 the stun is
                // skipped but the sheet and step limit are still set.
                if (this.target5 != null && this.target5.state != 4) {
                    this.target5.stunned = true;
                }
                return;
            case 57:
                this.spriteA = new SpriteSheet(107, 50, 54, 38, 41);
                this.maxSteps = 10;
                this.speedMultiplier = 2;
                return;
            case 58:
                this.spriteA = new SpriteSheet(138, 62, 64, 47, 48);
                this.maxSteps = 8;
                this.speedMultiplier = 2;
                GameScreen2.createProjectileAt((short)63, 0, this.posX, this.posY, this.stance, this.pendingTarget);
                return;
            case 59:
                this.spawnWave();
                return;
            case 60:
                this.spawnSpread();
                return;
            case 61:
                this.maxSteps = 4;
                this.speedMultiplier = 1;
                this.spriteA = new SpriteSheet(143, 38, 38);
                return;
            case 62:
                this.modeIndex = -1;
                // The sheet depends on the global TileMap.regionId: region 2 uses sheet 154, any
                // other region sheet 151.
                if (TileMap.regionId == 2) {
                    this.spriteA = new SpriteSheet(154, 20, 15);
                } else {
                    this.spriteA = new SpriteSheet(151, 20, 15);
                }

                // The step limit grows with horizontal distance and is then forced odd: a gap of
                // 105 gives 105 / 10 + 20 = 30, which becomes 31.
                this.maxSteps = TrigMath.abs(this.targetX - this.posX) / 10 + 20;
                if (this.maxSteps % 2 == 0) {
                    ++this.maxSteps;
                }

                // The step of 10 points toward targetX, turning negative when the target lies to
                // the left.
                this.moveX = 10;
                if (this.targetX < this.posX) {
                    this.moveX = -10;
                }
                return;
            case 63:
                this.modeIndex = -1;
                // Variants up to 2 (including negatives) get a random stepCounter from
                // randomBelow(3); larger variants copy variant into stepCounter.
                if (this.variant <= 2) {
                    this.stepCounter = TrigMath.randomBelow(3);
                } else {
                    this.stepCounter = this.variant;
                }

                this.spriteA = new SpriteSheet(245, 25, 21, 3);
                this.maxSteps = TrigMath.randomInRange(30, 50);
                return;
            case 64:
                // Variants 1 and 2 pick the 70-by-70 sheets 279 and 420; any other variant uses
                // sheet 169.
                if (this.variant == 1) {
                    this.spriteA = new SpriteSheet(279, 70, 70);
                } else if (this.variant == 2) {
                    this.spriteA = new SpriteSheet(420, 70, 70);
                } else {
                    this.spriteA = new SpriteSheet(169, 52, 60, 40, 46);
                }

                this.speedMultiplier = 1;
                this.maxSteps = 4;
                return;
            case 65:
                this.spriteA = new SpriteSheet(171, 153, 84, 100, 54);
                this.speedMultiplier = 2;
                this.maxSteps = 8;
                this.modeIndex = -1;
                return;
            case 66:
                this.modeIndex = -1;
                this.spriteA = new SpriteSheet(226, 13, 11, 3);
                this.maxSteps = TrigMath.randomInRange(15, 20);
                return;
            case 68:
                this.spriteA = new SpriteSheet(177, 48, 56, 40, 47);
                this.maxSteps = 8;
                this.speedMultiplier = 2;
                GameScreen2.createProjectileAt((short)59, 0, this.posX, this.posY - 10, this.stance, this.pendingTarget);
                return;
            case 69:
                // The start time is read from GameCanvas.lastTimeMillis before startRetreat(2)
                // runs.
                this.startTime = GameCanvas.lastTimeMillis;
                this.startRetreat(2);
                // shortFlags is assigned after startRetreat returns, so 3000 is the value left in
                // it when this case ends.
                this.shortFlags = 3000;
                return;
            case 70:
                // maxSteps is set to 40 before startRetreat(5) runs.
                this.maxSteps = 40;
                this.startRetreat(5);
                return;
            case 71:
                this.spriteA = new SpriteSheet(190, 30, 30);
                this.maxSteps = 6;
                this.speedMultiplier = 2;
                return;
            case 72:
                this.maxSteps = 3;
                this.spriteA = new SpriteSheet(191, 60, 17);
                this.speedMultiplier = 2;
                // The step is -3 unless stance is exactly 2, which flips it to 3.
                this.moveX = -3;
                if (this.stance == 2) {
                    this.moveX = 3;
                }

                return;
            case 73:
                this.turnRate = 2;
                // Steps cover the horizontal gap two units at a time plus one, so the limit is at
                // least 1: targetX 109 and posX 100 give 9 / 2 + 1 = 5.
                this.maxSteps = TrigMath.abs(this.targetX - this.posX) / this.turnRate + 1;
                return;
            case 74:
                this.turnRate = 2;
                this.maxSteps = TrigMath.abs(this.targetX - this.posX) / this.turnRate + 1;
                // Same distance-based step limit as code 73, plus modeIndex -1.
                this.modeIndex = -1;
                return;
            case 75:
                // Codes 75 and 78 share sheets and differ only in turnRate (5 or 8); moveToward
                // gets the live offsets to the target.
                this.turnRate = 5;
                this.spriteA = new SpriteSheet(192, 25, 25);
                this.spriteB = new SpriteSheet(51, 9, 9);
                this.spriteC = new SpriteSheet(52, 5, 5);
                this.moveToward(this.targetX - this.posX, this.targetY - this.posY, null);
                return;
            case 76:
                this.spawnDustPuffs();
                return;
            case 77:
                this.speedMultiplier = 2;
                this.spriteA = new SpriteSheet(85, 34, 34, 28, 28);
                this.maxSteps = 12;
                return;
            case 78:
                this.turnRate = 8;
                this.spriteA = new SpriteSheet(192, 25, 25);
                this.spriteB = new SpriteSheet(51, 9, 9);
                this.spriteC = new SpriteSheet(52, 5, 5);
                this.moveToward(this.targetX - this.posX, this.targetY - this.posY, null);
                return;
            case 79:
                // The level-up sheet is loaded once into the static PanelRenderer.nameTag and then
                // reused by every later effect with this code.
                if (PanelRenderer.nameTag == null) {
                    PanelRenderer.nameTag = new SpriteSheet(LoadedImage.loadResource("/interface/levelup.png"), 115, 35);
                }

                this.spriteA = PanelRenderer.nameTag;
                this.moveY = -3;
                // Odd positive variants rise at 2 per step instead of 3; Java's % keeps the sign,
                // so a negative odd variant gives -1 and stays at 3.
                if (this.variant % 2 == 1) {
                    this.moveY = -2;
                }

                this.maxSteps = 18;
                // stepCounter copies variant, so each instance carries its variant forward.
                this.stepCounter = this.variant;
                return;
            case 80:
                this.spriteA = new SpriteSheet(11, 40, 50);
                this.maxSteps = 4;
                this.speedMultiplier = 2;
                return;
            case 81:
                this.spriteA = new SpriteSheet(106, 28, 28);
                this.maxSteps = 6;
                this.speedMultiplier = 2;
                return;
            case 82:
                this.spriteA = new SpriteSheet(198, 40, 40);
                // Two sheets are set, sheet 198 in spriteA and the five-argument sheet 85 in
                // spriteB, with a six-step, double-speed timing.
                this.spriteB = new SpriteSheet(85, 34, 34, 28, 28);
                this.maxSteps = 6;
                this.speedMultiplier = 2;
                return;
            case 83:
                this.spawnGroundPuffs();
                return;
            case 84:
                this.spawnCornerSparks();
                return;
            case 85:
                // Same as code 30 but passes 10 as the fourth argument; spawnPattern runs before
                // spriteA and spriteB are assigned here, so during that call the actor still holds
                // its previous sheets.
                this.patternIndex = this.variant;
                this.facingIndex = this.posX * 1000;
                this.fadeTicks = this.posY * 1000;
                this.maxSteps = TrigMath.randomInRange(4, 6);
                this.turnRate = 5;
                this.burstSpeed = 10;
                this.burstRange = 20;
                this.burstCount = 4;
                this.spawnPattern(this.turnRate, this.burstSpeed, this.burstRange, 10, this.burstCount);
                this.spriteA = new SpriteSheet(51, 9, 9);
                this.spriteB = new SpriteSheet(52, 5, 5);
                return;
            case 86:
                this.speedMultiplier = 2;
                this.maxSteps = 6;
                this.spriteA = new SpriteSheet(84, 64, 40);
                return;
            case 87:
                // As in code 6, the position is scaled by 100 before setVelocity, with turnRate
                // 100 and a step limit from randomInRange(6, 12).
                this.turnRate = 100;
                this.spriteA = new SpriteSheet(80, 30, 15);
                this.speedMultiplier = 2;
                this.maxSteps = TrigMath.randomInRange(6, 12);
                this.posX *= 100;
                this.posY *= 100;
                this.setVelocity();
                return;
            case 88:
                this.spriteA = new SpriteSheet(46, 70, 100, 49, 70);
                // The table holds 21 entries, so maxSteps becomes 21; a type-17 projectile is also
                // spawned with a second argument from randomInRange(20, 30).
                this.frameDelays = new int[]{0, 0, 0, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2, 3, 3, 3, 4, 4, 4, 4, 4};
                this.maxSteps = this.frameDelays.length;
                GameScreen2.createProjectileAt((short)17, TrigMath.randomInRange(20, 30), this.posX, this.posY, this.stance, this.pendingTarget);
                return;
            case 89:
                this.spriteA = new SpriteSheet(34, 62, 64, 45, 46);
                this.maxSteps = 6;
                this.speedMultiplier = 2;
                return;
            case 90:
                // Variant 1 uses the five-argument sheet 195; any other variant uses sheet 26.
                if (this.variant == 1) {
                    this.spriteA = new SpriteSheet(195, 40, 27, 40, 27);
                } else {
                    this.spriteA = new SpriteSheet(26, 40, 20);
                }

                this.speedMultiplier = 2;
                this.maxSteps = 4;
                return;
            case 91:
                this.maxSteps = 4;
                // The step limit of 4 matches the four-entry table; changing one without the other
                // breaks that match.
                this.frameDelays = new int[]{4, 3, 2, 0};
                this.spriteA = new SpriteSheet(121, 32, 32);
                return;
            case 92:
                this.maxSteps = 4;
                this.frameDelays = new int[]{4, 4, 5, 5};
                this.spriteA = new SpriteSheet(85, 34, 34, 28, 28);
                return;
            case 93:
                this.spawnRandomParticles();
                return;
            case 95: {
                // Between randomInRange(5, 8) particles are added; none of them gets a sheet here.
                int count = TrigMath.randomInRange(5, 8);

                for(int i = 0; i < count; ++i) {
                    // Each particle gets a non-zero x from randomNonZero(20) and a y from
                    // randomBelow(10); startY records that spawn height and velocityY is negative.
                    Sprite particle = new Sprite(TrigMath.randomNonZero(20), TrigMath.randomBelow(10));
                    particle.startY = particle.y;
                    particle.velocityY = -TrigMath.randomInRange(2, 4);
                    this.sprites.add(particle);
                }

                return;
            }
            case 96:
                this.fireAtTarget();
                return;
            case 97:
                this.aimAtTarget2();
                return;
            case 98:
                // spriteA uses a six-argument sheet and spriteB the three-argument sheet 99, with
                // a 16-step limit.
                this.spriteA = new SpriteSheet(92, 64, 126, 45, 89, 1);
                this.spriteB = new SpriteSheet(99, 32, 32);
                this.maxSteps = 16;
                return;
            case 99:
                this.spriteA = new SpriteSheet(201, 64, 50, 45, 35);
                this.spriteB = new SpriteSheet(202, 40, 92, 30, 69, 1);
                this.spriteC = new SpriteSheet(99, 32, 32);
                this.maxSteps = 12;
                return;
            case 100:
                this.spriteA = new SpriteSheet(144, 37, 55);
                this.speedMultiplier = 3;
                this.maxSteps = 6;
                return;
            case 101:
                this.spawnTrailSmoke();
                return;
            case 102:
                this.followTarget2();
                return;
            case 103:
                this.setWeightTable();
                return;
            case 104:
                this.spawnTrailPuffs();
                return;
            case 105:
                this.spawnSideSparks();
                return;
            case 106:
                this.maxSteps = 10;
                this.spriteA = new SpriteSheet(101, 40, 47);
                return;
            case 107:
                this.spawnWave();
                return;
            case 108:
                // On low graphics the actor is paused, but spawnSpiralSparks still runs
                // afterwards.
                if (GameCanvas.isLowGraphics()) {
                    this.paused = true;
                }

                this.spawnSpiralSparks();
                return;
            case 109:
                if (GameCanvas.isLowGraphics()) {
                    this.paused = true;
                }

                this.spriteA = new SpriteSheet(223, 19, 15);
                this.speedMultiplier = 2;
                // The step limit scales with the sheet: a sheet of 4 tiles at multiplier 2 would
                // give 8 steps. spriteA must be assigned first because its tileCount is read.
                this.maxSteps = this.spriteA.tileCount * this.speedMultiplier;
                // The actor is lifted by one tile height, and for stance 2 also shifted left by
                // one tile width.
                this.posY -= this.spriteA.tileHeight;
                if (this.stance == 2) {
                    this.posX -= this.spriteA.tileWidth;
                }

                return;
            case 110:
            case 115:
                // Codes 110 and 115 may pause on low graphics before spawnWave; codes 59 and 107
                // call spawnWave with no such check.
                if (GameCanvas.isLowGraphics()) {
                    this.paused = true;
                }

                this.spawnWave();
                return;
            case 111:
                this.maxSteps = 60;
                this.spriteA = new SpriteSheet(238, 30, 73);
                this.spriteB = new SpriteSheet(67, 3, 25, 1);
                this.spriteC = new SpriteSheet(239, 38, 22, 38, 22);

                // Three particles rise with velocityY from randomInRange(12, 20) negated; their
                // frame is bounded by spriteB.tileCount, so spriteB must be assigned before this
                // loop.
                for(int i = 0; i < 3; ++i) {
                    Sprite particle;
                    (particle = new Sprite(TrigMath.randomNonZero(20), -5 + TrigMath.randomBelow(10))).velocityY = -TrigMath.randomInRange(12, 20);
                    particle.frame = TrigMath.randomBelow(this.spriteB.tileCount);
                    this.sprites.add(particle);
                }

                return;
            case 112:
                this.modeIndex = -1;
                this.spriteA = new SpriteSheet(246, 49, 21, 35, 15, 4);
                this.maxSteps = 40;
                return;
            case 113:
                this.spriteA = new SpriteSheet(252, 62, 64, 40, 41);
                this.spriteB = new SpriteSheet(174, 40, 40, 4);
                this.turnRate = 12;
                // turnRate is 12, or 14 for variant 2, and heading starts at a random value from
                // randomBelow(90).
                if (this.variant == 2) {
                    this.turnRate = 14;
                }

                this.maxSteps = 10;
                this.heading = TrigMath.randomBelow(90);
                return;
            case 114:
                // The step is 3, or -3 for stance 0; the test here is on stance 0, where codes 16,
                // 72, 132 and 135 test stance 2.
                this.moveX = 3;
                if (this.stance == 0) {
                    this.moveX = -3;
                }

                this.spriteA = new SpriteSheet(259, 30, 14);
                this.maxSteps = 4;
                this.speedMultiplier = 2;
                return;
            case 116:
                // Only variant 1 sets modeIndex -1; the sheet and 20-step limit apply to every
                // variant.
                if (this.variant == 1) {
                    this.modeIndex = -1;
                }

                this.spriteA = new SpriteSheet(268, 24, 32);
                this.maxSteps = 20;
                return;
            case 117:
                this.modeIndex = -1;
                this.spriteA = new SpriteSheet(269, 24, 10);
                // stepCounter becomes 1 only when randomBelow(3) returns 0; otherwise it keeps its
                // previous value.
                if (TrigMath.randomBelow(3) == 0) {
                    this.stepCounter = 1;
                }

                this.maxSteps = TrigMath.randomInRange(16, 30);
                return;
            case 118:
                this.spriteA = new SpriteSheet(144, 37, 55);
                this.speedMultiplier = 3;
                this.maxSteps = 6;
                return;
            case 119:
                this.buildSegmentShape();
                return;
            case 120:
                this.spawnGroup();
                return;
            case 121:
                // The five-entry frameDelays table is stored as is, and the step limit is fixed at
                // 16, not taken from its length.
                this.frameDelays = new int[]{-1448732, -659216, -198408, -1, -1};
                this.maxSteps = 16;
                return;
            case 122:
                this.maxSteps = 10;
                this.speedMultiplier = 2;
                this.spriteA = new SpriteSheet(289, 60, 60, 3);
                return;
            case 123:
                this.maxSteps = 8;
                this.speedMultiplier = 2;
                this.spriteA = new SpriteSheet(290, 60, 60, 4);
                // variant is capped at 3 for this code; lower values pass through unchanged.
                if (this.variant > 3) {
                    this.variant = 3;
                }

                return;
            case 124:
                this.spriteA = new SpriteSheet(246, 49, 21, 4);
                // maxSteps follows this table's length, so the run time changes with every entry
                // added or removed.
                this.frameDelays = new int[]{3, 1, 0, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 0, 1, 2, 3};
                this.maxSteps = this.frameDelays.length;
                this.modeIndex = -1;
                return;
            case 125:
                // The table holds 18 entries, so maxSteps becomes 18; the entries climb from 0 to
                // 4, hold at 4 and fall back to 0.
                this.frameDelays = new int[]{0, 1, 2, 3, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 3, 2, 1, 0};
                this.maxSteps = this.frameDelays.length;
                this.spriteA = new SpriteSheet(294, 57, 57, 3);
                return;
            case 126:
                this.initLargeTarget();
                return;
            case 127:
                this.initHomingTarget();
                return;
            case 128:
                this.initMediumTarget();
                return;
            case 129:
                // Code 129 configures nothing and keeps every field as it was.
                return;
            case 130:
                this.spawnDebris();
                return;
            case 131:
                this.spriteA = new SpriteSheet(306, 38, 22, 3);
                return;
            case 132:
                this.spriteA = new SpriteSheet(309, 78, 70, 4);
                if (this.variant == 0) {
                    this.maxSteps = 4;
                    this.speedMultiplier = 1;
                    this.moveX = -6;
                    if (this.stance == 2) {
                        this.moveX = 6;
                    }
                } else {
                    this.maxSteps = 16;
                    this.speedMultiplier = 1;
                    this.moveX = -16;
                    if (this.stance == 2) {
                        this.moveX = 16;
                    }
                }

                return;
            case 133:
                if (this.variant == 1) {
                    this.spriteA = new SpriteSheet(314, 96, 39);
                } else {
                    this.spriteA = new SpriteSheet(312, 121, 77);
                }

                this.maxSteps = 30;
                this.modeIndex = -1;
                return;
            case 134:
                this.spriteA = new SpriteSheet(314, 96, 39);
                this.spriteB = new SpriteSheet(315, 77, 54, 3);
                this.maxSteps = 30;
                this.modeIndex = -1;
                return;
            case 135:
                this.spriteA = new SpriteSheet(320, 62, 44);
                this.maxSteps = 4;
                this.speedMultiplier = 2;
                this.moveX = -20;
                if (this.stance == 2) {
                    this.moveX = 20;
                }

                return;
            case 136:
                this.spriteA = new SpriteSheet(321, 52, 70, 3);
                this.speedMultiplier = 1;
                // Twenty rows are built, several of them empty and three of them repeated as a
                // block for rows 13 to 15 and 17 to 19.
                this.cells = new int[20][];
                this.cells[0] = new int[1];
                this.cells[1] = new int[]{3};
                this.cells[2] = new int[0];
                this.cells[3] = new int[0];
                this.cells[4] = new int[0];
                this.cells[5] = new int[]{1};
                this.cells[6] = new int[]{4};
                this.cells[7] = new int[0];
                this.cells[8] = new int[0];
                this.cells[9] = new int[0];
                this.cells[10] = new int[]{2};
                this.cells[11] = new int[]{5};
                this.cells[12] = new int[0];
                this.cells[13] = new int[]{3, 2, 1};
                this.cells[14] = new int[]{0, 2, 4};
                this.cells[15] = new int[]{3, 5, 4};
                this.cells[16] = new int[0];
                this.cells[17] = new int[]{3, 2, 1};
                this.cells[18] = new int[]{0, 2, 4};
                this.cells[19] = new int[]{3, 5, 4};
                // The step limit equals the row count, 20, so each step has a row.
                this.maxSteps = this.cells.length;
                return;
            case 137:
                this.spawnBeamEffect();
                return;
            case 138:
                this.maxSteps = 5;
                this.spriteA = new SpriteSheet(243, 36, 36, 4);
                return;
            case 139:
                // Variant 1 uses sheet 407 with a 10-entry table; any other variant uses sheet 327
                // with a 9-entry table; maxSteps follows the chosen table's length.
                if (this.variant == 1) {
                    this.spriteA = new SpriteSheet(407, 52, 199, 1);
                } else {
                    this.spriteA = new SpriteSheet(327, 38, 198, 1);
                }

                if (this.variant == 1) {
                    this.frameDelays = new int[]{0, 0, -1, 1, -1, 0, 0, -1, 1, 1};
                } else {
                    this.frameDelays = new int[]{0, 0, -1, 1, -1, 2, 2, -1, 3};
                }

                this.maxSteps = this.frameDelays.length;
                return;
            case 140:
            case 167:
                this.spawnPowerUp();
                return;
            case 141:
                // layer copies variant and is passed as the fifth argument of the sheet.
                this.layer = this.variant;
                this.spriteA = new SpriteSheet(335, 80, 80, (byte)2, this.layer);
                this.maxSteps = 8;
                this.speedMultiplier = 2;
                return;
            case 142:
                this.spriteA = new SpriteSheet(46, 70, 100, 49, 70);
                if (this.variant == 1) {
                    this.frameDelays = new int[]{0, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 4, 4};
                } else {
                    this.frameDelays = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 4, 4};
                }

                this.maxSteps = this.frameDelays.length;
                GameScreen2.createProjectileAt((short)17, TrigMath.randomInRange(20, 30), this.posX, this.posY, this.stance, this.pendingTarget);
                return;
            case 143:
                // Only variants 0 to 11 get a sheet, ids 338 to 349; moveY is -9 plus
                // randomNonZero(3).
                if (this.variant >= 0 && this.variant <= 11) {
                    this.spriteA = new SpriteSheet(338 + this.variant, 1);
                    this.maxSteps = 30;
                    this.moveY = -9 + TrigMath.randomNonZero(3);
                } else {
                    // Variants outside 0 to 11 pause the actor and set no sheet or step limit.
                    this.paused = true;
                }

                return;
            case 144:
                // Same pattern setup as code 30 with modeIndex -1, turnRate 7, speed 15, range 20
                // and 8 elements.
                this.patternIndex = this.variant;
                this.modeIndex = -1;
                this.facingIndex = this.posX * 1000;
                this.fadeTicks = this.posY * 1000;
                this.maxSteps = TrigMath.randomInRange(4, 6);
                this.turnRate = 7;
                this.burstSpeed = 15;
                this.burstRange = 20;
                this.burstCount = 8;
                this.spawnPattern(this.turnRate, this.burstSpeed, this.burstRange, 0, this.burstCount);
                return;
            case 145:
                // Same pattern setup as code 30 with modeIndex -1 and a range of 15 instead of 20.
                this.patternIndex = this.variant;
                this.modeIndex = -1;
                this.facingIndex = this.posX * 1000;
                this.fadeTicks = this.posY * 1000;
                this.maxSteps = TrigMath.randomInRange(4, 6);
                this.turnRate = 5;
                this.burstSpeed = 10;
                this.burstRange = 15;
                this.burstCount = 4;
                this.spawnPattern(this.turnRate, this.burstSpeed, this.burstRange, 0, this.burstCount);
                return;
            case 146: {
                this.spriteA = new SpriteSheet(85, 34, 34, 28, 28);
                // The first four particles start at the thousandfold-scaled position and move with
                // speed 7 at angle values 30, 150, 210 and 330.
                int angle = 30;

                for(int i = 0; i < 4; ++i) {
                    Sprite particle;
                    (particle = new Sprite(this.posX * 1000, this.posY * 1000)).velocityX = 7 * TrigMath.sin(angle);
                    particle.velocityY = 7 * TrigMath.cos(angle);
                    this.sprites.add(particle);
                    // Steps alternate as +120 after i = 0 and i = 2 and +60 after i = 1 and i = 3,
                    // producing the sequence 30, 150, 210, 330.
                    if (i != 0 && i != 2) {
                        angle += 60;
                    } else {
                        angle += 120;
                    }
                }

                // The second four particles move with speed 12 at angle values 0, 90, 180 and 270,
                // each 90 apart.
                angle = 0;

                for(int i = 0; i < 4; ++i) {
                    Sprite particle;
                    (particle = new Sprite(this.posX * 1000, this.posY * 1000)).velocityX = 12 * TrigMath.sin(angle);
                    particle.velocityY = 12 * TrigMath.cos(angle);
                    this.sprites.add(particle);
                    angle += 90;
                }

                this.maxSteps = 10;
                return;
            }
            case 147:
                this.buildTable();
                return;
            case 148:
                this.spriteA = new SpriteSheet(312, 121, 77);
                this.maxSteps = 20;
                this.modeIndex = -1;
                return;
            case 149:
                this.spriteA = new SpriteSheet(327, 38, 198, 1);
                this.maxSteps = 4;
                this.speedMultiplier = 1;
                // posY is taken from target5.y with no null check, so code 149 needs target5 set.
                this.posY = this.target5.y;
                return;
            case 150:
                this.spriteA = new SpriteSheet(367, 35, 14);
                // A step limit of 1000 is set with target5 dereferenced directly for the height,
                // so code 150 needs target5 set.
                this.maxSteps = 1000;
                this.speedMultiplier = 2;
                this.posY = this.target5.y - this.target5.bodyHeight;
                return;
            case 151:
                this.spriteA = new SpriteSheet(87, 35, 35, 5);
                this.maxSteps = 5;
                this.speedMultiplier = 1;
                this.posY = this.target5.y - this.target5.bodyHeight / 2;
                return;
            case 152:
                this.spriteA = new SpriteSheet(368, 56, 92);
                this.maxSteps = 1000;
                // The 14-entry table is stored while maxSteps is fixed at 1000, not taken from the
                // table length.
                this.frameDelays = new int[]{-1, -1, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 1};
                this.posY = this.target5.y + 4;
                return;
            case 153: {
                this.spriteA = new SpriteSheet(369, 37, 59);
                this.spriteB = new SpriteSheet(370, 14, 16);
                this.spriteC = new SpriteSheet(221, 5, 5, 4);
                this.maxSteps = 250;
                // target5 is put in state 2 and given a new CommandRunner built from
                // Command2(9999, 256), which replaces its effectRunner field; codes 158 and 178 do
                // the same with 257 and 280.
                this.target5.state = 2;
                Command2 command = new Command2((short)9999, (short)256);
                this.target5.effectRunner = new CommandRunner(command, this.target5, null);
                // The effect sits 3 to the right of target5, or 3 to the left when target5.facing
                // is 0.
                this.posX = this.target5.x + 3;
                if (this.target5.facing == 0) {
                    this.posX = this.target5.x - 3;
                }

                return;
            }
            case 154:
            case 155:
                this.spawnRing();
                return;
            case 156:
                this.spriteA = new SpriteSheet(381, 64, 35);
                // The effect starts at target5's top (y minus bodyHeight), rises 6 per step and
                // resets fadeTicks to 0.
                this.moveY = -6;
                this.posY = this.target5.y - this.target5.bodyHeight;
                this.fadeTicks = 0;
                this.maxSteps = 1000;
                return;
            case 157:
                this.spriteA = new SpriteSheet(382, 58, 80, 3);
                // moveX comes from randomBelow(3) and is negated for stance 0.
                this.moveX = TrigMath.randomBelow(3);
                if (this.stance == 0) {
                    this.moveX = -this.moveX;
                }

                // % binds tighter than <<, so the lift is (frameCount % 10) doubled: frameCount 37
                // gives 7 << 1 = 14.
                this.posY -= GameCanvas.frameCount % 10 << 1;
                this.maxSteps = 15;
                this.initialFrame = TrigMath.randomBelow(4);
                this.modeIndex = -1;
                return;
            case 158: {
                // stance is copied from target5.facing, so every stance check below follows the
                // target's facing.
                this.stance = (byte)this.target5.facing;
                this.spriteA = new SpriteSheet(385, 15, 27);
                this.spriteB = new SpriteSheet(386, 12, 22);
                this.spriteC = new SpriteSheet(221, 5, 5, 4);
                this.spriteD = new SpriteSheet(18, 20, 21);
                this.maxSteps = 130;
                this.target5.state = 2;
                Command2 cmd = new Command2((short)9999, (short)257);
                this.posY -= 15;
                this.target5.effectRunner = new CommandRunner(cmd, this.target5, null);
                // posX is 25 from target5 and facingIndex 14 back toward it: target x 200 gives
                // posX 225 and facingIndex 211, or 175 and 189 when stance is 0.
                this.posX = this.target5.x + 25;
                this.facingIndex = this.posX - 14;
                if (this.stance == 0) {
                    this.posX = this.target5.x - 25;
                    this.facingIndex = this.posX + 14;
                }

                this.fadeTicks = this.posY;
                // delay is -1 for stance 2 and 1 for any other stance, including 0.
                this.delay = 1;
                if (this.stance == 2) {
                    this.delay = -1;
                }

                return;
            }
            case 160:
                this.spawnBlocks();
                return;
            case 161:
                this.pickShape();
                return;
            case 162:
                this.setupPlayer();
                return;
            case 163:
                this.spriteA = new SpriteSheet(392, 101, 44);
                this.modeIndex = -1;
                this.maxSteps = 190;
                this.facingIndex = this.posX;
                this.fadeTicks = this.posY + 24;
                this.startTime = GameCanvas.lastTimeMillis;
                // This case ends with break rather than return; nothing follows the switch, so
                // both leave the method.
                break;
            case 164:
                this.spawnRingBurst2();
                // modeIndex is set to -1 after spawnRingBurst2 returns, so it holds -1 whatever
                // the helper set.
                this.modeIndex = -1;
                return;
            case 166:
                return;
            case 168:
                this.spawnMixed();
                return;
            case 169:
                this.configureShape();
                return;
            case 170:
                // Cases 170 to 174 use two-argument sheets and differ only in sheet id, step limit
                // and, for 171, a doubled speed.
                this.spriteA = new SpriteSheet(414, 8);
                this.maxSteps = 16;
                this.modeIndex = -1;
                return;
            case 171:
                this.spriteA = new SpriteSheet(408, 4);
                this.maxSteps = 8;
                this.speedMultiplier = 2;
                return;
            case 172:
                this.spriteA = new SpriteSheet(402, 4);
                this.maxSteps = 12;
                return;
            case 173:
                this.spriteA = new SpriteSheet(403, 2);
                this.maxSteps = 4;
                return;
            case 174:
                this.spriteA = new SpriteSheet(411, 3);
                this.maxSteps = 12;
                return;
            case 175:
                this.maxSteps = 15;
                // As in code 39, a present target5 places the effect 20 above its top; four sheets
                // are then set, including a two-argument spriteD.
                if (this.target5 != null) {
                    this.posX = this.target5.x;
                    this.posY = this.target5.y - this.target5.bodyHeight - 20;
                }

                this.spriteA = new SpriteSheet(25, 80, 40);
                this.spriteB = new SpriteSheet(329, 56, 31);
                this.spriteC = new SpriteSheet(238, 30, 73);
                this.spriteD = new SpriteSheet(195, 2);
                return;
            case 176:
                this.spriteA = new SpriteSheet(71, 5);
                this.maxSteps = 5;
                return;
            case 177:
                if (this.variant == 0) {
                    // Variants 0 and 1 load their own images; any other variant leaves spriteA as
                    // it was, and moveY follows the same odd-variant rule as code 79.
                    this.spriteA = new SpriteSheet(LoadedImage.loadResource("/interface/pvp3_e.png"), 1);
                } else if (this.variant == 1) {
                    this.spriteA = new SpriteSheet(LoadedImage.loadResource("/interface/pvp4_e.png"), 1);
                }

                this.moveY = -3;
                if (this.variant % 2 == 1) {
                    this.moveY = -2;
                }

                this.maxSteps = 18;
                this.stepCounter = 0;
                return;
            case 178: {
                // Three sheets are loaded from image resources each time this code runs, unlike
                // code 79, which caches its image.
                this.spriteA = new SpriteSheet(LoadedImage.loadResource("/eff/goal.png"), 4);
                this.maxSteps = 30;
                this.spriteC = new SpriteSheet(LoadedImage.loadResource("/eff/khungthanh.png"), 1);
                this.spriteB = new SpriteSheet(LoadedImage.loadResource("/eff/ball.png"), 4);
                this.posX = this.target5.x;
                this.posY = this.target5.y;
                // The aim point is 200 to the right of and 30 above target5's position.
                this.targetX = this.posX + 200;
                this.targetY = this.posY - 30;
                this.moveX = 5;
                this.moveY = -1;
                this.turnRate = 10;
                // moveToward is given the offset with up to randomBelow(20) extra lift, so the
                // path varies slightly per instance.
                this.moveToward(this.targetX - this.posX, this.targetY - this.posY - TrigMath.randomBelow(20), null);
                this.maxSteps = 40;
                // target5 switches to renderMode 2 and state 2 and gets a new CommandRunner, as in
                // codes 153 and 158.
                this.target5.renderMode = 2;
                this.target5.state = 2;
                Command2 command = new Command2((short)9999, (short)280);
                this.target5.effectRunner = new CommandRunner(command, this.target5, null);
                return;
            }
            // Codes with no case, such as 43, 67, 94 and 165, leave every field unchanged.
            default:
                break;
        }

    }
}
