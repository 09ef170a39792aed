/*
 * Sets up one boss skill effect when it starts: canMove checks that the effect can run, picks a
 * facing sign, configures sprites, timing and position for the pattern chosen by tickCounter,
 * pushes nearby targets aside for the local caster, and finally applies damage to the listener
 * list. The switch draws on state inherited from Steering (owner, target, listener, x, y,
 * maxAttempts, speedLimit and the four directional sprites plus idleSprite) and on the few fields
 * declared here, which later per-tick code reads. Several tickCounter values share one setup
 * helper, so a change to a helper affects every case routed to it. A true result means the effect
 * was set up; false means it was refused or hit nobody.
 */
package game15;

public final class BossPatterns extends Steering {

	/**
	 * Set only by cases 245/251 and 249/252, each time to twelve rows of three ints; the first
	 * value in each row runs 0 to 3, three rows per value, and the two tables differ only in the
	 * larger second-column values.
	 */
	private int[][] offsets2;
	/**
	 * Holds the maxAttempts value case 23 has after fitSize, before that case raises maxAttempts
	 * to at least 5.
	 */
	private int baseAttempts;
	/**
	 * Set to true for the local player's effects and on a one-in-three roll for others; this
	 * method never sets it back to false.
	 */
	private boolean skipDrawEffect;
	/**
	 * Must be non-null for canMove to do anything; cases such as 93, 169, 171, 401 and 10028 copy
	 * its position.
	 */
	private Character2 target;
	/**
	 * Gets one MovingEntity per listener character matched in cases 400 and 402: 400 appends to
	 * any existing list, while 402 always starts a new one.
	 */
	private ObjectList particles;
	/**
	 * Read only by case 10027, which spawns effect 22 thirty units above each Bullet it holds.
	 */
	private ObjectList bulletList;
	/**
	 * Case 10028 adds randomly chosen entries from this array to x for each effect it drops.
	 */
	private short[] offsets3;
	/**
	 * savedX and savedY keep the position captured by cases 167, 219, 291 and 292; cases 169/237
	 * and 10028 set savedY to 240 instead.
	 */
	private int savedX;
	private int savedY;
	/**
	 * Fed to lookupAngle in case -1 to derive cellWidth.
	 */
	private int angle;

	/**
	 * Returns false straight away when owner or target is null or when either reports canMove();
	 * otherwise it configures the pattern and returns true, except when the listener list is empty
	 * after the damage pass.
	 */
	public final boolean canMove() {
		if (owner == null || target == null) {
			return false;
		}
		if (owner.canMove() || target.canMove()) {
			return false;
		}

		// Decided before the low-graphics shortcut, so the flag is set even when that shortcut
		// then skips the pattern setup.
		if (owner == GameScreen3.localPlayer || MathUtil.nextBelow(3) == 0) {
			skipDrawEffect = true;
		}
		// priority is the horizontal sign used by the switch: -1 by default and +1 when direction
		// is 2, so priority * 30 moves 30 units right when facing direction 2 and 30 left
		// otherwise.
		this.targetEntity = owner;
		this.priority = -1;

		// On low graphics, remote casters far away or under heavy load skip their effect
		if (GameMain.lowGraphic && owner != GameScreen3.localPlayer) {
			// Returning true here counts the effect as started but skips the whole switch, the
			// pushback step and applyDamage; only onStart runs.
			int dist = Character2.distanceBetween(GameScreen3.localPlayer.x, GameScreen3.localPlayer.y, owner.x, owner.y);
			if (dist > 120) {
				onStart();
				return true;
			}
			// The same shortcut applies when more than 30 packets are waiting, whatever the
			// distance.
			if (GameScreen3.packetQueue.size() > 30) {
				onStart();
				return true;
			}
		}

		if (this.direction == 2) {
			this.priority = 1;
		}

		// Each tickCounter value picks one setup; values without a case hit the empty default, and
		// the pushback and damage steps below still run.
		switch (tickCounter) {
			case -1 :
				// Both sprites are built from the same n1.png resource; initDirection runs before
				// lookupAngle reads angle for cellWidth.
				this.maxAttempts = 60;
				this.northSprite = new TileSprite(GraphicsAccessExtended.loadResource("/eff/n1.png"), 14, 15);
				this.southSprite = new TileSprite(GraphicsAccessExtended.loadResource("/eff/n1.png"), 14, 15);
				this.speedLimit = 16000;
				this.initDirection();
				this.cellWidth = lookupAngle(this.angle);
				break;
			case 0 :
				setupSprite();
				break;
			case 1 :
			case 37 :
				this.startLeap();
				break;
			case 2 :
			case 228 :
			case 259 :
			case 260 :
			case 261 :
				applySkillVariant();
				break;
			case 3 :
			case 229 :
			case 262 :
			case 263 :
			case 264 :
				this.initKindSprites();
				break;
			case 4 :
			case 230 :
				this.initHitTiming();
				break;
			case 5 :
			case 231 :
				this.initAnchorOffsets();
				break;
			case 6 :
			case 232 :
				this.initBurstSprites();
				break;
			case 7 :
				biteAttack();
				break;
			case 9 :
			case 53 :
			case 163 :
				this.emitShockwave();
				break;
			case 10 :
			case 234 :
				this.initGuardSprites();
				break;
			case 11 :
				// Case 139 calls the same dashForward but presets maxAttempts to 20 instead of 15.
				this.maxAttempts = 15;
				dashForward();
				break;
			case 12 :
			case 49 :
			case 50 :
			case 188 :
			case 220 :
			case 293 :
				triggerSpecial();
				break;
			case 13 :
			case 258 :
				this.initSkillSprites();
				break;
			case 14 :
			case 44 :
				this.maxAttempts = 9;
				break;
			case 15 :
			case 38 :
				this.setIdleDelay();
				break;
			case 16 :
			case 51 :
				this.stepAside();
				break;
			case 17 :
				// Returning true here skips both the pushback loop and applyDamage; the owner's
				// target position is pinned to where it stands, so it stops moving toward a
				// destination.
				this.reversed = true;
				this.direction = (byte) this.owner.facing;
				this.y = this.owner.y;
				this.owner.targetX = this.owner.x;
				this.owner.targetY = this.owner.y;
				this.northSprite = new TileSprite(101, 40, 47);
				maxAttempts = 20;
				return true;
			case 18 :
				this.initHealSprites();
				break;
			case 19 :
				this.setWaitPose();
				break;
			case 20 :
				maxAttempts = 24;
				this.offsetX = -1;
				this.northSprite = new TileSprite(171, 153, 84, 100, 54);
				// Effect 30 is spawned at the owner's mid-height before y is moved 20 units below
				// the owner's feet.
				GameScreen3.spawnEffect((short) 30, 0, this.x, this.owner.y - (this.owner.height / 2), 600, this.direction, this.targetEntity);
				this.y = this.owner.y + 20;
				break;
			case 21 :
			case 33 :
			case 176 :
				maxAttempts = 8;
				break;
			case 22 :
			case 98 :
				setupWindup();
				break;
			case 23 : {
				this.maxAttempts = 3;
				// The start point moves up 5 and 10 units toward the facing (direction 0 goes
				// left, any other value right) before fitSize measures the remaining distance to
				// minDistance and maxDistance.
				this.northSprite = new TileSprite(20, 10, 10);
				this.speedLimit = 18;
				this.y -= 5;
				if (this.direction == 0) {
					this.x -= 10;
				} else {
					this.x += 10;
				}
				this.fitSize(this.minDistance - this.x, this.maxDistance - this.y, null);
				GameScreen3.spawnEffect((short) 3, 0, this.x, this.y, this.direction, this.targetEntity);
				// Example: if maxAttempts is still 3 after fitSize, baseAttempts keeps 3 while
				// maxAttempts is raised to 5, so the effect runs at least five steps.
				this.baseAttempts = this.maxAttempts;
				if (this.maxAttempts < 5) {
					this.maxAttempts = 5;
				}
				break;
			}
			case 24 :
			case 80 :
				this.maxAttempts = 14;
				break;
			case 25 :
			case 235 :
				this.initIdle();
				break;
			case 26 :
			case 236 :
				// maybeSetPitch is called with the same arguments for both 26 and 236 before the
				// sprite and attempt count are set.
				maybeSetPitch(10, 5, 10, true);
				maxAttempts = 20;
				this.northSprite = new TileSprite(99, 32, 32);
				this.y = this.owner.y;
				if (skipDrawEffect) {
				}
				break;
			case 27 :
				this.setupSpinAttack();
				break;
			case 28 :
				this.stepWobble();
				break;
			case 29 :
				this.lungeAtTarget();
				break;
			case 30 :
				this.setupJump();
				break;
			case 31 :
			case 55 :
			case 56 :
			case 191 :
			case 223 :
			case 313 :
				this.spawnSmokeBurst();
				break;
			case 32 :
				this.setupChainStrike();
				break;
			case 34 :
			case 35 :
				this.flankTarget();
				break;
			case 36 :
				this.initRecoil();
				break;
			case 39 :
				this.stepSideways();
				break;
			case 40 :
				this.initFlipSprites();
				break;
			case 41 :
				this.setupAfterimage();
				break;
			case 42 :
				this.maxAttempts = 15;
				this.resetHeight();
				break;
			case 43 :
				this.maxAttempts = 20;
				this.resetHeight();
				break;
			case 45 :
				initBlastSprites();
				break;
			case 46 :
				this.owner.targetX = this.owner.x;
				this.owner.targetY = this.owner.y;
				if (this.owner.attached != null) {
					this.owner.attached = null;
				}
				GameScreen3.spawnEffect((short) 85, 0, this.x, this.y, 500, this.direction, this.targetEntity);
				this.reversed = true;
				this.maxAttempts = 1;
				return true;
			case 47 :
			case 48 :
				landOnGround();
				break;
			case 52 :
			case 189 :
			case 221 :
			case 311 :
				this.spawnSmoke();
				break;
			case 54 :
				this.initStrikeSprites();
				break;
			case 57 :
			case 64 :
			case 66 :
			case 206 :
			case 207 :
				fireAimedShot();
				break;
			case 58 :
				fireBlast();
				break;
			case 59 :
			case 60 :
				initPulseSprite();
				break;
			case 61 :
				this.initAim();
				break;
			case 62 :
				this.initHit();
				break;
			case 63 :
			case 190 :
			case 222 :
			case 312 :
				this.bounceBack();
				break;
			case 65 :
			case 70 :
			case 107 :
				setupSlam();
				break;
			case 67 :
			case 68 :
			case 69 :
			case 194 :
			case 226 :
				this.attackSwipe();
				break;
			case 71 :
			case 145 :
			case 146 :
			case 147 :
			case 148 :
				chooseVariant();
				break;
			case 72 :
			case 92 :
				spinThrow();
				break;
			case 73 :
			case 74 :
				retreatStep();
				break;
			case 75 :
				dropBomb();
				break;
			case 76 :
				advanceStep();
				break;
			case 77 :
				slideAttack();
				break;
			case 78 :
				maxAttempts = 6;
				break;
			case 79 :
				maxAttempts = 8;
				break;
			case 81 :
			case 143 :
			case 149 :
				setupCrouch();
				break;
			case 82 :
			case 144 :
				this.setupDash();
				break;
			case 83 :
				this.maxAttempts = 16;
				// Any facing other than 0 maps to direction 2, which also matches the priority
				// rule used above; cases 180/212 and 271 use the same mapping.
				if (this.owner.facing == 0) {
					this.direction = 0;
				} else {
					this.direction = 2;
				}
				break;
			case 84 :
			case 181 :
			case 213 :
			case 272 :
				this.setupGuard();
				break;
			case 85 :
			case 182 :
			case 214 :
			case 273 :
				this.setupProjectiles();
				break;
			case 86 :
			case 183 :
			case 215 :
				this.setupLeapStrike();
				break;
			case 87 :
			case 184 :
			case 216 :
				this.dive();
				break;
			case 88 :
				GameScreen3.spawnEffect((short) 30, 0, this.x, this.y - 30, 300, this.direction, this.targetEntity);
				maxAttempts = 8;
				break;
			case 89 :
				setupShield();
				break;
			case 90 :
			case 91 :
				this.maxAttempts = 1;
				break;
			case 93 :
				// maxDistance is taken from the target's y, and the effect then runs for 32
				// attempts.
				this.maxDistance = this.target.y;
				maxAttempts = 32;
				this.northSprite = new TileSprite(8, 40, 47, 40, 47);
				break;
			case 94 :
				setupStagger();
				break;
			case 95 :
				setupRecoil();
				break;
			case 96 :
				setupFall();
				break;
			case 97 :
				setupHurt();
				break;
			case 99 :
				setupRetreat();
				break;
			case 100 :
				setupCharge();
				break;
			case 101 :
				setupApproach();
				break;
			case 102 :
				setupRecover();
				break;
			case 103 :
				setupEngage();
				break;
			case 104 :
				setupGrab();
				break;
			case 105 :
				setupKnockback();
				break;
			case 106 :
				setupHeavyBlow();
				break;
			case 108 :
				setupUppercut();
				break;
			case 109 :
				setupLeap();
				break;
			case 110 :
				setupRoll();
				break;
			case 111 :
				setupSweep();
				break;
			case 112 :
				// Cases 112 and 270 both double speedMultiplier and push x 20 units toward the
				// facing; they differ only in the sprite built.
				this.speedMultiplier = 2;
				this.northSprite = new TileSprite(140, 70, 70);
				if (this.direction == 0) {
					this.x -= 20;
				} else {
					this.x += 20;
				}
				maxAttempts = 15;
				break;
			case 113 :
			case 150 :
			case 151 :
			case 152 :
			case 153 :
				setupBurst();
				break;
			case 114 :
				setupBackstep();
				break;
			case 115 :
				setupLunge();
				break;
			case 116 :
				setupThrow();
				break;
			case 117 :
				setupDrain();
				break;
			case 118 :
				gatherTargets();
				break;
			case 119 :
				setupStun();
				break;
			case 120 :
				setupBarrage();
				break;
			case 121 :
				setupStrike();
				break;
			case 122 :
				setupDive();
				break;
			case 123 :
			case 185 :
			case 217 :
			case 283 :
				this.initFromPlayer();
				break;
			case 124 :
			case 186 :
			case 218 :
				setupRest();
				break;
			case 125 :
			case 187 :
				setupWait();
				break;
			case 126 :
			case 192 :
				setupPull();
				break;
			case 127 :
			case 193 :
			case 225 :
			case 302 :
				setupCombo();
				break;
			case 128 :
				maxAttempts = 10;
				break;
			case 129 :
			case 130 :
				this.maxAttempts = 16;
				break;
			case 131 :
				this.maxAttempts = 6;
				break;
			case 132 :
				this.maxAttempts = 10;
				break;
			case 133 :
				this.northSprite = new TileSprite(193, 25, 15);
				this.southSprite = new TileSprite(68, 28, 44);
				maxAttempts = 15;
				this.speedLimit = 18;
				break;
			case 134 :
			case 135 :
				this.northSprite = new TileSprite(193, 25, 15);
				this.southSprite = new TileSprite(68, 28, 44);
				this.eastSprite = new TileSprite(194, 48, 34, 1);
				// Case 135 adds a westSprite on top of the sprites it shares with 134.
				if (this.tickCounter == 135) {
					this.westSprite = new TileSprite(30, 38, 38);
				}
				maxAttempts = 20;
				this.speedLimit = 18;
				break;
			case 136 :
				this.northSprite = new TileSprite(183, 20, 54);
				this.southSprite = new TileSprite(8, 40, 47, 40, 47);
				maxAttempts = 15;
				this.y = this.owner.y;
				break;
			case 137 :
			case 138 :
				this.northSprite = new TileSprite(183, 20, 54);
				this.southSprite = new TileSprite(8, 40, 47, 40, 47);
				maxAttempts = 20;
				this.y = this.owner.y;
				break;
			case 139 :
				maxAttempts = 20;
				this.dashForward();
				break;
			case 140 :
				maxAttempts = 40;
				setupBurstSprites();
				break;
			case 141 :
				setupScatter();
				break;
			case 142 :
				setupPursuit();
				break;
			case 154 :
				this.chaseTarget();
				break;
			case 155 :
				this.grabPlayer();
				break;
			case 156 :
				maxAttempts = 33;
				break;
			case 157 :
				setupSmallBolt();
				break;
			case 158 :
			case 177 :
				setupSlide();
				break;
			case 159 :
				setupScrimmage();
				break;
			case 160 :
				setupGuardUp();
				break;
			case 161 :
				initShortSprite();
				break;
			case 162 :
				setupDashAlt();
				break;
			case 164 :
			case 227 :
				setupRush();
				break;
			case 165 :
				this.reversed = true;
				this.direction = (byte) this.owner.facing;
				// Effect 85 is spawned twice with the same arguments, and like case 17 this
				// returns early so no pushback or damage happens.
				GameScreen3.spawnEffect((short) 85, 0, this.x, this.y, 900, this.direction, this.targetEntity);
				GameScreen3.spawnEffect((short) 85, 0, this.x, this.y, 900, this.direction, this.targetEntity);
				this.y = this.owner.y;
				this.owner.targetX = this.owner.x;
				this.owner.targetY = this.owner.y;
				this.northSprite = new TileSprite(101, 40, 47);
				maxAttempts = 40;
				return true;
			case 166 :
				this.reversed = true;
				this.direction = (byte) this.owner.facing;
				this.y = this.owner.y;
				this.owner.targetX = this.owner.x;
				this.owner.targetY = this.owner.y;
				this.northSprite = new TileSprite(101, 40, 47);
				maxAttempts = 20;
				return true;
			case 167 :
				this.northSprite = new TileSprite(152, 25, 21);
				this.southSprite = new TileSprite(201, 64, 50, 45, 35);
				this.eastSprite = new TileSprite(217, 39, 18);
				this.westSprite = new TileSprite(92, 64, 126, 45, 89, 1);
				this.idleSprite = new TileSprite(218, 64, 64);
				this.x = this.owner.x;
				this.y = this.owner.y + 10;
				maxAttempts = 30;
				// The position is saved after x and y are placed on the owner, 10 units below its
				// y, so savedY is owner.y + 10.
				this.savedX = this.x;
				this.savedY = this.y;
				this.offsetX = -1;
				break;
			case 168 :
				maxAttempts = 10;
				this.northSprite = new TileSprite(255, 42, 50, 3);
				this.y = this.owner.y;
				break;
			case 169 :
			case 237 :
				this.northSprite = new TileSprite(240, 30, 73, 1);
				this.southSprite = new TileSprite(241, 40, 27, 2);
				this.eastSprite = new TileSprite(104, 30, 30);
				this.westSprite = new TileSprite(242, 49, 28, 2);
				this.idleSprite = new TileSprite(243, 36, 39);
				maxAttempts = 33;
				// The effect is placed on the target, and savedY is set to a fixed 240 rather than
				// a saved position.
				this.x = this.target.x;
				this.y = this.target.y;
				this.savedY = 240;
				break;
			case 170 :
			case 238 :
				this.northSprite = new TileSprite(244, 20, 37, 3);
				this.southSprite = new TileSprite(152, 25, 21);
				this.idleSprite = new TileSprite(243, 36, 39);
				this.eastSprite = new TileSprite(240, 30, 73, 1);
				this.westSprite = new TileSprite(241, 40, 27, 2);
				maxAttempts = 43;
				this.speedLimit = 30;
				if (skipDrawEffect) {
				}
				break;
			case 171 :
			case 239 :
				this.y = this.target.y;
				this.x = this.target.x;
				this.northSprite = new TileSprite(118, 62, 64, 47, 48);
				this.southSprite = new TileSprite(174, 40, 40);
				this.eastSprite = new TileSprite(247, 49, 28);
				this.westSprite = new TileSprite(254, 30, 40);
				this.speedLimit = 16;
				maxAttempts = 24;
				break;
			case 172 :
			case 240 :
				maxAttempts = 24;
				this.northSprite = new TileSprite(254, 30, 40);
				if (skipDrawEffect) {
				}
				break;
			case 173 :
				this.maxAttempts = 8;
				this.northSprite = new TileSprite(257, 15, 51);
				this.southSprite = new TileSprite(3, 30, 50);
				this.speedLimit = 12;
				// Moves the effect 30 units in the facing direction, for example 30 left when
				// priority is -1.
				this.x += this.priority * 30;
				break;
			case 174 :
				this.maxAttempts = 12;
				this.northSprite = new TileSprite(219, 47, 7);
				this.speedLimit = 7;
				break;
			case 175 :
				this.offsetX = -1;
				this.maxAttempts = 8;
				this.northSprite = new TileSprite(258, 35, 28);
				break;
			case 178 :
				this.northSprite = new TileSprite(266, 80, 100, 64, 80, 2);
				this.southSprite = new TileSprite(201, 64, 50, 45, 35);
				maxAttempts = 35;
				GameScreen3.spawnEffect((short) 30, 0, this.x, this.owner.y - this.owner.height, 200, this.direction, this.targetEntity);
				// Subtracts priority, so the effect shifts 15 units against the facing, opposite
				// to cases such as 173 and 197.
				this.x -= this.priority * 15;
				this.y = this.owner.y;
				this.speedLimit = 10;
				this.cellWidth = -1;
				break;
			case 179 :
			case 241 :
				maxAttempts = 26;
				// The owner's effect list is scanned for type 2037; the first match chooses the
				// alternative sprite set and the inner break stops the scan there.
				if (this.owner.effects != null) {
					for (int i = 0; i < this.owner.effects.size(); i++) {
						if (((StageEffect) this.owner.effects.get(i)).type == 2037) {
							this.northSprite = new TileSprite(267, 46, 53);
							this.southSprite = new TileSprite(270, 80, 47);
							this.eastSprite = new TileSprite(271, 130, 80, 3);
							this.westSprite = new TileSprite(272, 50, 24);
							if (this.tickCounter == 241) {
								this.idleSprite = new TileSprite(224, 22, 28);
							}
							this.cellWidth = 1;
							break;
						}
					}
				}
				// The fallback sprites are used only while northSprite is still null, so a
				// northSprite set before this method runs keeps its value and cellWidth is left
				// unchanged.
				if (this.northSprite == null) {
					this.northSprite = new TileSprite(10, 40, 47);
					this.southSprite = new TileSprite(260, 54, 54, 1);
					this.cellWidth = 0;
				}
				if (this.tickCounter == 241) {
					// Only case 241 sets turnRate; case 179 leaves it as it was.
					this.turnRate = 1;
				}
				break;
			case 180 :
			case 212 :
				maxAttempts = 20;
				if (this.owner.facing == 0) {
					this.direction = 0;
				} else {
					this.direction = 2;
				}
				// Both cases share direction and attempt setup; only 212 adds a northSprite.
				if (this.tickCounter == 212) {
					this.northSprite = new TileSprite(61, 24, 30);
				}
				break;
			case 195 :
				this.northSprite = new TileSprite(238, 30, 73);
				this.southSprite = new TileSprite(195, 40, 27);
				maxAttempts = 20;
				// The effect is spawned 20 units against the facing and 5 units above the owner's
				// mid-height.
				GameScreen3.spawnEffect((short) 30, 0, this.x - this.priority * 20, this.owner.y - (this.owner.height / 2) - 5, 300, this.direction, this.targetEntity);
				break;
			case 196 :
				this.northSprite = new TileSprite(225, 24, 32);
				this.southSprite = new TileSprite(286, 50, 100);
				this.eastSprite = new TileSprite(98, 78, 70);
				GameScreen3.spawnEffect((short) 30, 0, this.x, this.owner.y - (this.owner.height / 2), 800, this.direction, this.targetEntity);
				maxAttempts = 25;
				break;
			case 197 :
				this.northSprite = new TileSprite(287, 76, 27);
				maxAttempts = 8;
				this.x += this.priority * 20;
				this.y -= 10;
				break;
			case 198 :
				this.northSprite = new TileSprite(288, 30, 30);
				maxAttempts = 20;
				this.speedLimit = 12;
				this.x += this.priority * 25;
				break;
			case 199 :
				this.northSprite = new TileSprite(291, 47, 48);
				maxAttempts = 16;
				this.y = this.targetEntity.y;
				break;
			case 200 :
				// direction and priority are recomputed from the owner's current facing here, so
				// this pattern does not rely on the values set at the top.
				this.direction = (byte) this.owner.facing;
				this.priority = -1;
				if (this.direction == 2) {
					this.priority = 1;
				}
				this.northSprite = new TileSprite(292, 78, 24);
				this.southSprite = new TileSprite(293, 50, 14);
				maxAttempts = 16;
				this.speedLimit = 10;
				this.owner.lockedOn = false;
				this.x += this.priority * 30;
				this.y -= 5;
				GameScreen3.spawnEffect((short) 30, 0, this.x, this.y, 800, this.direction, this.targetEntity);
				break;
			case 201 :
				maxAttempts = 16;
				this.speedLimit = 10;
				GameScreen3.spawnEffect((short) 30, 0, this.x, this.y, 400, this.direction, this.targetEntity);
				this.y = this.owner.y;
				break;
			case 202 :
				this.northSprite = new TileSprite(295, 34, 24);
				this.speedLimit = 12;
				GameScreen3.spawnEffect((short) 30, 0, this.x, this.owner.y - this.owner.height - 10, 400, this.direction, this.targetEntity);
				maxAttempts = 16;
				break;
			case 203 :
				this.northSprite = new TileSprite(296, 36, 63);
				maxAttempts = 16;
				this.y = this.targetEntity.y;
				break;
			case 204 :
				maxAttempts = 26;
				this.southSprite = new TileSprite(297, 83, 47);
				this.eastSprite = new TileSprite(272, 50, 24);
				break;
			case 205 :
				this.northSprite = new TileSprite(224, 22, 28);
				this.southSprite = new TileSprite(32, 45, 45);
				maxAttempts = 60;
				break;
			case 208 :
				this.initSummon();
				break;
			case 209 :
			case 242 :
				this.initChase();
				break;
			case 210 :
			case 243 :
				this.initAttack();
				break;
			case 211 :
			case 244 :
				this.initFinisher();
				break;
			case 219 : {
				northSprite = new TileSprite(323, 92, 64);
				southSprite = new TileSprite(183, 20, 54);
				maxAttempts = 26;
				GameScreen3.spawnEffect((short) 30, 0, x + 15 * priority, y, 200, direction, targetEntity);
				// Cases 219, 291 and 292 share sprites, the effect 15 units toward the facing, and
				// the saved owner position; they differ in maxAttempts (26, 18, 26) and in
				// cellCosts, which hold 22, 20 and 26 entries here.
				cellCosts = new int[]{-1, -1, -1, -1, -1, 0, 0, 1, 1, -1, 2, 2, 2, 4, 4, 5, 5, -1, 6, 6, 7, -1};
				savedX = owner.x;
				savedY = owner.y;
				break;
			}
			case 224 :
			case 301 :
				this.initFlurry();
				break;
			case 233 :
				this.northSprite = new TileSprite(107, 50, 54);
				maxAttempts = 20;
				break;
			case 245 :
			case 251 :
				this.northSprite = new TileSprite(357, 100, 100, 2);
				this.southSprite = new TileSprite(358, 51, 22);
				maxAttempts = 22;
				this.x += this.priority * 30;
				// Rows with first value 0, 1 and 2 reach 25, 20 and 30 in the second column; the
				// table for 249/252 below reaches 35, 30 and 40 instead.
				offsets2 = new int[][]{{0, 0, 0}, {0, 10, 0}, {0, 25, 0}, {1, 0, -15}, {1, 10, -5}, {1, 20, 5}, {2, 10, 0},
						{2, 15, 5}, {2, 30, 15}, {3, 0, 0}, {3, 10, 0}, {3, 30, 0},};
				break;
			case 246 :
			case 253 :
				this.northSprite = new TileSprite(351, 35, 62);
				this.southSprite = new TileSprite(354, 40, 47);
				maxAttempts = 26;
				GameScreen3.spawnEffect((short) 30, 0, this.x, this.y, 400, this.direction, this.targetEntity);
				break;
			case 247 :
			case 254 :
				this.y = this.owner.y - this.owner.height + 8;
				this.northSprite = new TileSprite(352, 52, 15);
				this.southSprite = new TileSprite(353, 9, 7);
				this.eastSprite = new TileSprite(355, 9, 10);
				this.westSprite = new TileSprite(224, 22, 28);
				maxAttempts = 24;
				GameScreen3.spawnEffect((short) 30, 0, this.x, this.y, 400, this.direction, this.targetEntity);
				this.speedLimit = 140;
				// When the owner stands within 32 units of the target horizontally, it is moved 32
				// units (priority shifted left by 5) against the facing; for example with priority
				// 1 owner.x drops by 32.
				if (MathUtil.abs(this.owner.x - this.target.x) < 32) {
					this.owner.x -= this.priority << 5;
				}
				break;
			case 248 :
			case 255 :
				this.setupProjectilesAlt();
				break;
			case 249 :
			case 252 :
				this.northSprite = new TileSprite(357, 100, 100, 2);
				this.southSprite = new TileSprite(359, 64, 64);
				this.eastSprite = new TileSprite(183, 20, 54);
				maxAttempts = 22;
				this.x += this.priority * 30;
				offsets2 = new int[][]{{0, 0, 0}, {0, 10, 0}, {0, 35, 0}, {1, 0, -15}, {1, 10, -5}, {1, 30, 5}, {2, 10, 0},
						{2, 15, 5}, {2, 40, 15}, {3, 0, 0}, {3, 10, 0}, {3, 40, 0},};
				break;
			case 250 :
				setupFlip();
				break;
			case 266 :
				this.fireThreeBolts();
				break;
			case 267 :
				this.fireSingleBolt();
				break;
			case 268 :
			case 269 :
				this.enterRest();
				break;
			case 270 :
				this.speedMultiplier = 2;
				this.northSprite = new TileSprite(427, 4);
				if (this.direction == 0) {
					this.x -= 20;
				} else {
					this.x += 20;
				}
				this.maxAttempts = 15;
				break;
			case 271 :
				this.maxAttempts = 15;
				if (this.owner.facing == 0) {
					this.direction = 0;
				} else {
					this.direction = 2;
				}
				this.northSprite = new TileSprite(61, 24, 30);
				break;
			case 274 :
			case 275 :
				this.maxAttempts = 15;
				this.northSprite = new TileSprite(431, 2);
				break;
			case 276 :
			case 277 :
				this.setupSmallBoltAlt();
				break;
			case 278 :
			case 279 :
				this.scatterBullets();
				break;
			case 280 : {
				this.northSprite = new TileSprite(GraphicsAccessExtended.loadResource("/eff/khungthanh.png"), 1);
				this.southSprite = new TileSprite(GraphicsAccessExtended.loadResource("/eff/ball.png"), 4);
				this.x = this.owner.x;
				this.y = this.owner.y;
				this.minDistance = this.x + 200;
				this.maxDistance = this.y - 30;
				this.stepDx = 5;
				this.stepDy = -1;
				this.speedLimit = 10;
				// fitSize gets a horizontal span of 200 and a vertical span of -30 minus a random
				// 0 to 19 extra, so each cast arcs to a slightly different height.
				this.fitSize(this.minDistance - this.x, this.maxDistance - this.y - MathUtil.nextBelow(20), null);
				this.maxAttempts = 40;
				// The owner's attackDir is forced to 2 whatever the current facing.
				this.owner.attackDir = 2;
				break;
			}
			case 281 :
				this.summonFalling();
				break;
			case 282 :
				maxAttempts = 34;
				this.speedLimit = 12;
				this.northSprite = new TileSprite(413, 91, 73);
				GameScreen3.spawnEffect((short) 30, 0, this.x, this.y, 300, this.direction, this.targetEntity);
				this.southSprite = new TileSprite(415, 3);
				break;
			case 291 : {
				northSprite = new TileSprite(323, 92, 64);
				southSprite = new TileSprite(183, 20, 54);
				maxAttempts = 18;
				GameScreen3.spawnEffect((short) 30, 0, x + 15 * priority, y, 200, direction, targetEntity);
				cellCosts = new int[]{4, 4, 5, 5, 4, 4, 5, 5, 4, 4, 5, 5, 4, 4, 5, 5, 6, 6, 6, -1};
				savedX = owner.x;
				savedY = owner.y;
				break;
			}
			case 292 : {
				northSprite = new TileSprite(323, 92, 64);
				southSprite = new TileSprite(183, 20, 54);
				maxAttempts = 26;
				GameScreen3.spawnEffect((short) 30, 0, x + 15 * priority, y, 200, direction, targetEntity);
				cellCosts = new int[]{4, 4, 5, 5, 4, 4, 5, 5, 4, 4, 5, 5, 6, 6, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1};
				savedX = owner.x;
				savedY = owner.y;
				break;
			}
			case 303 :
				this.setupCrash();
				break;
			case 400 :
				// Null listener entries and entries whose character is not found are skipped.
				// pvpPositions is rerolled for every match, so the last match decides it. Case 400
				// appends to the existing particles list, starting one if none is set yet.
				if (this.particles == null) {
					this.particles = new ObjectList();
				}
				for (int i = 0; i < this.listener.size(); i++) {
					Target player;
					Character2 c;
					if ((player = (Target) this.listener.get(i)) != null
							&& (c = Character2.findByType((int) player.id, player.type)) != null) {
						GameScreen3.spawnEffect((short) 2, c.x, c.y);
						// TileMap.pvpPositions is rewritten on every matched entry, so the value
						// from the last match is the one kept.
						TileMap.pvpPositions = MathUtil.randomRange(6, 20);
						GameScreen3.spawnEffect((short) 112, 0, c.x, c.y, this.direction, this.targetEntity);
						this.particles.add(new MovingEntity(c.x, c.y));
					}
				}
				break;
			case 401 :
				// Cases 401 and 403 differ only in the first effect id (4 versus 8); both call
				// onStart yet fall through to the pushback and damage steps, unlike the
				// low-graphics shortcut.
				this.offsetX = 1;
				this.x = this.target.x;
				this.y = this.target.y;
				GameScreen3.spawnEffect((short) 4, this.x, this.y);
				GameScreen3.spawnEffect((short) 63, 0, this.x, this.y, this.direction, this.targetEntity);
				GameScreen3.spawnEffect((short) 110, 0, this.x, this.y, this.direction, this.targetEntity);
				TileMap.pvpPositions = MathUtil.randomRange(1, 5);
				this.onStart();
				break;
			case 402 :
				// Unlike case 400, any earlier particles are discarded before the loop refills the
				// list.
				this.particles = new ObjectList();
				for (int i = 0; i < this.listener.size(); i++) {
					Target player;
					Character2 c;
					if ((player = (Target) this.listener.get(i)) != null
							&& (c = Character2.findByType((int) player.id, player.type)) != null) {
						GameScreen3.spawnEffect((short) 2, c.x, c.y);
						TileMap.pvpPositions = MathUtil.randomRange(6, 20);
						GameScreen3.spawnEffect((short) 112, 0, c.x, c.y, this.direction, this.targetEntity);
						this.particles.add(new MovingEntity(c.x, c.y));
					}
				}
				// moveMode is set before the sprite is built because its value is passed into the
				// TileSprite constructor.
				this.moveMode = 4;
				this.northSprite = new TileSprite(32, 45, 45, (byte) 5, moveMode);
				maxAttempts = 30;
				this.speedLimit = 12;
				this.y = this.owner.y;
				break;
			case 403 :
				this.offsetX = 1;
				this.x = this.target.x;
				this.y = this.target.y;
				GameScreen3.spawnEffect((short) 8, this.x, this.y);
				GameScreen3.spawnEffect((short) 63, 0, this.x, this.y, this.direction, this.targetEntity);
				GameScreen3.spawnEffect((short) 110, 0, this.x, this.y, this.direction, this.targetEntity);
				TileMap.pvpPositions = MathUtil.randomRange(1, 5);
				this.onStart();
				break;
			case 10001 :
				this.northSprite = new TileSprite(173, 70, 42, 50, 30);
				this.southSprite = new TileSprite(172, 60, 43);
				this.x = this.owner.x;
				this.y = this.owner.y - (this.owner.height / 2);
				this.offsetX = -1;
				break;
			case 10002 :
				this.northSprite = new TileSprite(76, 32, 70);
				this.southSprite = new TileSprite(129, 40, 80);
				this.x = this.owner.x;
				this.y = this.owner.y;
				maxAttempts = 22;
				break;
			case 10003 :
				this.northSprite = new TileSprite(77, 64, 75, 43, 50);
				this.x = this.owner.x;
				this.y = this.owner.y - (this.owner.height / 4);
				break;
			case 10004 :
				this.northSprite = new TileSprite(174, 40, 40);
				this.southSprite = new TileSprite(26, 40, 40);
				this.x = this.owner.x;
				this.y = this.owner.y;
				maxAttempts = 30;
				break;
			case 10005 :
				// Cases 10005, 10008, 10009 and 10017 to 10024 copy the effect's direction into
				// the owner's attackDir before positioning.
				this.owner.attackDir = this.direction;
				this.x = this.owner.x;
				this.y = this.owner.y - (this.owner.height / 2);
				break;
			case 10006 :
			case 10011 :
				this.southSprite = new TileSprite(172, 60, 43);
				this.offsetX = -1;
				break;
			case 10007 :
				this.northSprite = new TileSprite(118, 62, 64, 47, 48);
				this.southSprite = new TileSprite(173, 70, 42, 50, 30);
				break;
			case 10008 :
				this.offsetX = -1;
				this.northSprite = new TileSprite(175, 13, 11);
				this.owner.attackDir = this.direction;
				this.x = this.owner.x;
				this.y = this.owner.y - (this.owner.height / 2);
				break;
			case 10009 :
				this.owner.attackDir = this.direction;
				maxAttempts = 30;
				break;
			case 10010 :
			case 10013 :
				this.x = this.owner.x;
				this.y = this.owner.y - (this.owner.height / 2);
				this.northSprite = new TileSprite(178, 70, 65);
				this.speedMultiplier = 2;
				break;
			case 10012 :
				this.setupPullAlt();
				break;
			case 10015 :
				this.setupWindupAlt();
				break;
			case 10017 :
				this.owner.attackDir = this.direction;
				this.x = this.owner.x;
				this.y = this.owner.y - (this.owner.height / 4);
				this.northSprite = new TileSprite(180, 32, 63);
				this.speedMultiplier = 3;
				break;
			case 10018 :
				this.owner.attackDir = this.direction;
				this.x = this.owner.x;
				this.y = this.owner.y;
				this.northSprite = new TileSprite(8, 40, 47, 40, 47);
				break;
			case 10019 :
				this.owner.attackDir = this.direction;
				this.x = this.owner.x;
				this.y = this.owner.y;
				this.maxAttempts = 8;
				break;
			case 10020 :
				this.owner.attackDir = this.direction;
				this.x = this.owner.x;
				this.y = this.owner.y - (this.owner.height / 2);
				this.northSprite = new TileSprite(189, 37, 62);
				this.speedMultiplier = 3;
				this.offsetX = -1;
				break;
			case 10021 :
			case 10022 :
				this.owner.attackDir = this.direction;
				this.x = this.owner.x;
				this.y = this.owner.y - (this.owner.height / 2);
				this.northSprite = new TileSprite(181, 47, 63, 38, 51);
				this.speedMultiplier = 3;
				this.offsetX = -1;
				break;
			case 10023 :
				this.maxAttempts = 4;
				break;
			case 10024 :
				// updateDirection runs first so attackDir receives the refreshed direction rather
				// than the one set at the top.
				this.updateDirection();
				this.owner.attackDir = this.direction;
				this.x = this.owner.x;
				this.y = this.owner.y - (this.owner.height / 2);
				this.northSprite = new TileSprite(181, 47, 63, 38, 51);
				this.southSprite = new TileSprite(172, 60, 43);
				this.speedMultiplier = 3;
				this.offsetX = -1;
				break;
			case 10025 :
				this.updateDirection();
				this.owner.attackDir = this.direction;
				this.setupAura();
				break;
			case 10026 :
				this.x = this.owner.x;
				this.y = this.owner.y - (this.owner.height / 2);
				this.northSprite = new TileSprite(182, 56, 80, 40, 57);
				this.speedMultiplier = 2;
				this.offsetX = -1;
				break;
			case 10027 :
				// One effect 22 is spawned per bullet, 30 units above it, tagged with the owner's
				// charId, type and attackDir.
				for (int i = 0; i < bulletList.size(); i++) {
					final Bullet bullet = (Bullet) this.bulletList.get(i);
					GameScreen3.spawnEffect((short) 22, 0, bullet.x, bullet.y - 30, this.owner.charId, this.owner.type, (byte) this.owner.attackDir, this.targetEntity);
				}
				maxAttempts = 10;
				break;
			case 10028 :
				this.westSprite = new TileSprite(242, 49, 28, 2);
				maxAttempts = 33;
				this.x = this.target.x;
				this.y = this.target.y;
				this.savedY = 240;
				// Each non-null listener entry gets three effects dropped 200 units above the
				// target, each at a random offsets3 entry and with vertical jitter from
				// randomSignedRange(-10, 10).
				for (int i = 0; i < listener.size(); i++) {
					Target player;
					if ((player = (Target) this.listener.get(i)) != null) {
						GameScreen3.spawnEffect(owner, player, this.x + this.offsets3[MathUtil.nextBelow(this.offsets3.length - 1)],
								this.y - 200 + MathUtil.randomSignedRange(-10, 10));
						GameScreen3.spawnEffect(owner, player, this.x + this.offsets3[MathUtil.nextBelow(this.offsets3.length - 1)],
								this.y - 200 + MathUtil.randomSignedRange(-10, 10));
						GameScreen3.spawnEffect(owner, player, this.x + this.offsets3[MathUtil.nextBelow(this.offsets3.length - 1)],
								this.y - 200 + MathUtil.randomSignedRange(-10, 10));
					}
				}
				GameScreen3.spawnEffect((short) 112, 0, this.x, this.y + 10, this.direction, this.targetEntity);
				break;
			case 10030 :
				this.setupFinale();
				break;
			default :
				break;
		}

		// The local caster pushes nearby targets aside
		if (this.owner == GameScreen3.localPlayer) {
			for (int i = 0; i < listener.size(); i++) {
				Target player;
				if ((player = (Target) this.listener.get(i)) != null) {
					// With rainEnabled equal to 1 targets are only highlighted and never moved.
					if (GameScreen3.rainEnabled == 1) {
						Character2 p;
						if ((p = Character2.findByType((int) player.id, player.type)) != null) {
							p.highlighted = true;
						}
					} else {
						Character2 p;
						int dist;
						// Only characters of type 1 within 32 units of the owner horizontally are
						// moved.
						if ((p = Character2.findByType((int) player.id, player.type)) != null && p.type == 1 && (((dist = MathUtil.abs(this.owner.x - p.x)) < 32))) {
							// Example with priority 1: dist 20 gives (20 - 32) + 10 = -2, so p.x
							// drops by 2, and shift becomes (54 - 20) / 2 = 17; dist 30 gives +8
							// and a shift of 12.
							p.x += this.priority * ((dist - 32) + 10);
							p.shift = ((54 - dist) / 2) * this.priority;
							// A stunned character not in state 4 or 2 is put into state 3 with its
							// animation and motion restarted; in every other case the shift just
							// set is cleared again along with slideOffset.
							if (p.state != 4 && p.state != 2 && p.stunTicks > 0) {
								p.state = 3;
								p.animTick = 0;
								p.resetMotion();
							} else {
								p.shift = 0;
								p.slideOffset = 0;
							}
						}
					}
				}
			}
		}

		// Patterns that set reversed deal no damage; for the rest an empty listener list after
		// applyDamage marks the effect blocked and reports failure.
		if (!this.reversed) {
			applyDamage(this.listener, this.owner, false);
			if (this.listener.size() == 0) {
				this.blocked = true;
				return false;
			}
		}

		return true;
	}

}
