/*
 * Animates one of two sides in a duel. Each side is drawn from four sprite parts chosen by stance,
 * and carries a list of Steering effects. update() advances those effects, bobs the parts up and
 * down, and runs the state machine: 0 idle, 1 lunge, 2 recoil, 3 falling to the ground. When a
 * lunge lands, every opposing unit in GameScene.particleBoxes is put into recoil and given hit
 * effects. setState() controls which of these changes are allowed.
 */
package game24;

public class Unit {
	public int side;
	private int x;
	private int y;
	private int bobOffset = 0;
	/**
	 * 0 for side 0 and 4 for side 1; added to state, it picks rows 0-3 or 4-7 of spawnTable.
	 */
	private int stanceBase;
	private int bobSpeed;
	private int advanceSpeed;
	private int retreatSpeed;
	/**
	 * Counts update() calls since the last state change; each state's timing is based on it.
	 */
	private int stateTimer;
	public int height;
	public int reach;
	private int velocityY;
	private int groundY;
	private int state = 0;
	public int hitRadius;
	public int hitWidth;
	public int hitHeight;
	public int hitDepth;
	public int label;
	public String name;
	private ObjectList effects;
	// per stance: { sprite id, x offset, y offset } for each drawn part
	private int[][][] spawnTable;
	public static int[] sharedTable;
	public static byte[] buffer;
	public static long timestamp;

	public Unit() {
	}

	/**
	 * Adds the bytes with byte wraparound, so {100, 100} gives -56.
	 */
	public static byte checksum(byte[] data) {
		byte sum = 0;
		for (int i = 0; i < data.length; i++) {
			sum += data[i];
		}
		return sum;
	}

	public static byte pathModeOffset() {
		return (byte) (TileMap.pathMode == 5 ? 0 : 3);
	}

	/**
	 * Both sides start at y -40. Side 1 waits at centerX and lunges left at 16 px per tick; side 0
	 * waits 200 px further left and lunges right.
	 */
	public Unit(byte side) {
		this.bobSpeed = 1;
		this.height = 54;
		this.state = 0;
		this.hitRadius = 10;
		this.hitWidth = 20;
		this.hitHeight = 10;
		this.hitDepth = 10;
		this.name = "";
		this.effects = new ObjectList((byte) 0);
		this.spawnTable = new int[8][][];
		this.spawnTable[0] = new int[][] { { 0, 0, 62 }, { 1, 130, 58 }, { 2, 17, 74 }, { 3, 149, 92 } };
		this.spawnTable[1] = new int[][] { { 0, 0, 62 }, { 3, 140, 32 }, { 4, 80, 64 }, { 5, 65, 17 } };
		this.spawnTable[2] = new int[][] { { 0, 0, 62 }, { 2, 17, 74 }, { 3, 144, 50 }, { 4, 80, 64 } };
		this.spawnTable[3] = new int[][] { { 0, 0, 62 }, { 1, 130, 58 }, { 2, 17, 74 }, { 3, 149, 92 } };
		this.spawnTable[4] = new int[][] { { 6, 52, 73 }, { 7, 82, 70 }, { 8, 28, 18 }, { 9, 149, 95 } };
		this.spawnTable[5] = new int[][] { { 6, 52, 73 }, { 9, 149, 95 }, { 10, -77, 65 }, { 11, 79, 65 } };
		this.spawnTable[6] = new int[][] { { 6, 52, 73 }, { 9, 149, 95 }, { 12, 47, 42 }, { 13, 83, 73 } };
		this.spawnTable[7] = new int[][] { { 6, 52, 73 }, { 9, 149, 95 }, { 12, 47, 42 }, { 13, 83, 73 } };
		this.side = side;
		if (side == 1) {
			this.stanceBase = 4;
			this.x = GameScreen.centerX;
			this.y = -40;
			this.advanceSpeed = -16;
			this.retreatSpeed = 2;
			this.reach = 70;
			this.name = "Brogy";
			this.velocityY = 10;
			this.groundY = 35;
		} else {
			this.x = GameScreen.centerX - 200;
			this.y = -40;
			this.advanceSpeed = 16;
			this.retreatSpeed = -2;
			this.reach = 42;
			this.name = "Dorry";
			this.groundY = 40;
			this.velocityY = 10;
		}
	}

	public void draw(Painter painter, int offsetX) {
		// Draws each part at its table offset from the unit, shifted by offsetX and bobOffset, and
		// skips any part whose sprite or image is missing.
		for (int index = 0; index < this.spawnTable[this.stanceBase + this.state].length; ++index) {
			final SpriteFrame sprite;
			if ((sprite = Sprites.getSprite((short) this.spawnTable[this.stanceBase + this.state][index][0], (short) 0)) != null
					&& sprite.image != null) {
				painter.drawImage(sprite.image, this.x + offsetX + this.spawnTable[this.stanceBase + this.state][index][1],
						this.y + this.bobOffset + this.spawnTable[this.stanceBase + this.state][index][2], 0);
			}
		}

		for (int index = 0; index < this.effects.size(); ++index) {
			((Steering) this.effects.get(index)).drawAt(painter, offsetX, 0);
		}

	}

	public void update() {
		int index;
		for (index = 0; index < this.effects.size(); ++index) {
			final Steering effect;
			(effect = (Steering) this.effects.get(index)).advance();
			if (effect.blocked) {
				this.effects.remove(effect);
				// Steps the index back after a removal so the effect that moved into this slot is
				// not skipped.
				--index;
			}
		}

		// The bob moves every 5 ticks, or every 10 while fallen. It runs until the offset reaches
		// 4 or 0, stops, and then has an even chance at each later move of starting back the other
		// way, so it swings between 0 and 4.
		if (game24.Game.frameTick % 5 == 0 && this.state != 3
				|| game24.Game.frameTick % 10 == 0 && this.state == 3) {
			this.bobOffset += this.bobSpeed;
			if (this.bobSpeed > 0) {
				if (this.bobOffset >= 4) {
					this.bobSpeed = 0;
				}
			} else if (this.bobSpeed < 0) {
				if (this.bobOffset <= 0) {
					this.bobSpeed = 0;
				}
			} else if (MathUtil.randomBelow(2) == 0) {
				if (this.bobOffset > 0) {
					this.bobSpeed = -4;
				} else {
					this.bobSpeed = 4;
				}
			}
		}

		// A lunge moves 16 px per tick for ticks 0-4 (80 px) and moves back for ticks 8-11 (64
		// px). At tick 12 the unit snaps to its home x, which takes up the 16 px that are left.
		if (this.state == 1) {
			if (this.stateTimer < 5) {
				this.x += this.advanceSpeed;
				if (this.stateTimer == 2) {
					// The hit happens only on tick 2. Each unit of the other side is set to
					// recoil, so a unit that is idle or already recoiling restarts its recoil, and
					// it gets two effects plus a "-label" text at a fixed screen spot chosen by
					// the attacker's side.
					for (index = 0; index < GameScene.particleBoxes.size(); ++index) {
						final Unit other;
						if ((other = (Unit) GameScene.particleBoxes.get(index)).side != this.side) {
							other.setState((byte) 2);
							final Unit target = other;
							if (this.side == 0) {
								target.effects.add(GameScene.createBasicEffect((short) 100, game24.GameScreen.centerX + 100, 60, (byte) 2));
								target.effects.add(GameScene.createBasicEffect((short) 100, game24.GameScreen.centerX + 115, 66, (byte) 2));
								final FallingItem text = new FallingItem(new StringBuffer("-").append(this.label).toString(), game24.GameScreen.centerX + 100, 60, 2);
								target.effects.add(text);
							} else {
								target.effects.add(GameScene.createBasicEffect((short) 100, game24.GameScreen.centerX - 50, 40, (byte) 0));
								target.effects.add(GameScene.createBasicEffect((short) 100, game24.GameScreen.centerX - 65, 45, (byte) 0));
								final FallingItem text = new FallingItem(new StringBuffer("-").append(this.label).toString(), game24.GameScreen.centerX - 50, 40, 2);
								target.effects.add(text);
							}
						}
					}
				}
			} else if (this.stateTimer >= 8 && this.stateTimer < 12) {
				this.x -= this.advanceSpeed;
			} else if (this.stateTimer >= 12) {
				this.state = 0;
				if (this.side == 1) {
					this.x = game24.GameScreen.centerX;
				} else {
					this.x = game24.GameScreen.centerX - 200;
				}
			}
		} else if (this.state == 2) {
			// Recoil moves retreatSpeed for 3 ticks and back for 3 ticks, then at tick 6 returns
			// to idle at the home x.
			if (this.stateTimer < 3) {
				this.x += this.retreatSpeed;
			} else if (this.stateTimer < 6) {
				this.x -= this.retreatSpeed;
			} else if (this.stateTimer >= 6) {
				this.state = 0;
				if (this.side == 1) {
					this.x = game24.GameScreen.centerX;
				} else {
					this.x = game24.GameScreen.centerX - 200;
				}
			}
		} else if (this.state == 0) {
			// While idle, the unit snaps back to its home x every 100 frames.
			if (game24.Game.frameTick % 100 == 0) {
				if (this.side == 1) {
					this.x = game24.GameScreen.centerX;
				} else {
					this.x = game24.GameScreen.centerX - 200;
				}
			}
		} else if (this.state == 3 && this.y < this.groundY) {
			this.velocityY += 2;
			this.y += this.velocityY;
			if (this.y > this.groundY) {
				this.y = this.groundY;
			}
		}

		++this.stateTimer;
	}

	/**
	 * Once fallen (state 3), a unit takes no further state changes. Falling can start from any
	 * other state and resets the fall speed to 10. A recoiling unit is moved back to its home x
	 * before it takes the new state.
	 */
	public void setState(byte newState) {
		if (this.state != 3) {
			if (newState == 3) {
				this.state = newState;
				this.stateTimer = 0;
				this.velocityY = 10;
			} else {
				// only an idle or recoiling unit takes a new state
				if (this.state != 0) {
					if (this.state != 2) {
						return;
					}
					if (this.side == 1) {
						this.x = game24.GameScreen.centerX;
					} else {
						this.x = game24.GameScreen.centerX - 200;
					}
				}

				this.state = newState;
				this.stateTimer = 0;
			}
		}
	}

	public static void reset() {
	}

	public static void cinitclone() {
		game24.IntegerRegistry.register(0);
		reset();
	}

	/**
	 * Drops the shared static data.
	 */
	public static void clears() {
		sharedTable = null;
		buffer = null;
		timestamp = 0L;
	}

	static {
		game24.Static.regClass(48);
		cinitclone();
	}
}
