package game18;

// A pair of wanderer creatures, "Dorry" (kind 0) and "Brogy" (kind 1). Each one
// idles in place with a small bob, steps forward to strike the wanderer of the
// other kind, flinches when struck and can drop in from above. Each kind has its
// own four frame definitions in frameTable.
public class Fighter {

	/**
	 * sumBytes does not touch cachedInts, cachedBytes or cachedTime; clears() resets all three.
	 */
	public static int[] entrySizes;
	public static byte[] entryFlags;
	public static long cachedTime;

	// 0 = Dorry, 1 = Brogy
	public int id;

	private int baseX, baseY;
	private int bobOffset;         // hovering bob offset applied to draw Y
	private int frameBase;         // index into frameTable: 0 for Dorry, 4 for Brogy
	private int bobVelocity;
	private int walkStep;          // px per tick while stepping forward; sign set per kind
	private int swayStep;          // px per tick while flinching; sign set per kind
	private int stateTimer;        // ticks since entering the current state
	public  int idleLength;
	public  int jumpHeight;
	private int fallSpeed;         // per-tick fall velocity while dropping toward landY
	private int landY;             // Y to settle at after dropping in
	private int state;
	public  int counterA;
	public  int valueA;
	public  int counterB;
	public  int valueB;
	public  int delay;           // shown in the damage number when this wanderer strikes
	public  String label;
	// floating effects (hit sparks, damage numbers)
	private ObjectList effects;
	private int[][][] frameTable;

	static {
		Static.regClass(48);
		cinitclone();
	}

	public Fighter() {}

	// sum of all bytes, wrapping on overflow
	public static byte readFlag(byte[] bytes) {
		// The byte sum wraps; for example 100 + 100 gives -56.
		byte sum = 0;
		for(int i = 0; i < bytes.length; ++i) {
			sum += bytes[i];
		}
		return sum;
	}

	// initial state: idle when modeFlag is 5, otherwise drop in
	public static byte initialState() {
		return (byte) (TileMap.pathMode == 5 ? 0 : 3);
	}

	public Fighter(byte kind) {
		bobVelocity = 1;
		idleLength = 54;
		state = 0;
		counterA = 10;
		valueA = 20;
		counterB = 10;
		valueB = 10;
		label = "";
		effects = new ObjectList((byte) 0);
		// frameTable[frameBase + state][i] = {imageId, dx, dy}; states 0 = idle,
		// 1 = step and strike, 2 = flinch, 3 = drop in.
		frameTable = new int[][][] {
			// Dorry
			{ {0, 0, 62}, {1, 130, 58}, {2, 17, 74}, {3, 149, 92} },
			{ {0, 0, 62}, {3, 140, 32}, {4, 80, 64}, {5, 65, 17} },
			{ {0, 0, 62}, {2, 17, 74}, {3, 144, 50}, {4, 80, 64} },
			{ {0, 0, 62}, {1, 130, 58}, {2, 17, 74}, {3, 149, 92} },
			// Brogy
			{ {6, 52, 73}, {7, 82, 70}, {8, 28, 18}, {9, 149, 95} },
			{ {6, 52, 73}, {9, 149, 95}, {10, -77, 65}, {11, 79, 65} },
			{ {6, 52, 73}, {9, 149, 95}, {12, 47, 42}, {13, 83, 73} },
			{ {6, 52, 73}, {9, 149, 95}, {12, 47, 42}, {13, 83, 73} }
		};
		this.id = kind;
		// kind 1 = Brogy (home slot at centerX), kind 0 = Dorry (home slot 200 px to the left)
		if (kind == 1) {
			frameBase = 4;
			baseX = GameCanvas.centerX;
			// baseY starts at 0, so both kinds begin at Y -40.
			baseY -= 40;
			walkStep = -16;     // Brogy steps to the left
			swayStep = 2;
			jumpHeight = 70;
			label = "Brogy";
			fallSpeed = 10;
			landY = 35;
		} else {
			baseX = GameCanvas.centerX - 200;
			baseY -= 40;
			walkStep = 16;      // Dorry steps to the right
			swayStep = -2;
			jumpHeight = 42;
			label = "Dorry";
			landY = 40;
			fallSpeed = 10;
		}

	}

	// per-tick update:
	//   - effects advance every tick; finished ones are removed.
	//   - state 1 (step and strike): step forward for 5 ticks; on tick 2 every wanderer
	//     of the other kind flinches and gets hit effects plus a "-ownerId" number.
	//   - state 2 (flinch): sway for 3 ticks, sway back for 3, then return to idle.
	//   - state 0 (idle): every 100 frames, snap back to the home slot.
	//   - state 3 (drop in): accelerate downward until reaching landY.
	public void update() {
		// advance effects and drop the finished ones
		int i;

		for(i = 0; i < effects.size(); ++i) {
			SteeringAgent eff = (SteeringAgent)effects.get(i);
			eff.step();
			if (eff.arrived) {
				effects.remove(eff);
				// Step back after a removal so the element shifted into slot i is not skipped.
				--i;
			}
		}

		// bob: every 5 frames normally, every 10 frames while dropping in
		if(MainCanvas.tickCounter % 5 == 0 && state != 3 || MainCanvas.tickCounter % 10 == 0 && state == 3) {
			// From 0 with velocity 1 the offset climbs to 4 in four bobs and stops; later random
			// jumps of 4 move it between 0 and 4 in one bob, so it stays within 0 to 4.
			bobOffset += bobVelocity;
			if(bobVelocity > 0) {
				if(bobOffset >= 4) {
					bobVelocity = 0;
				}
			} else 
				if(bobVelocity < 0) {
					if(bobOffset <= 0) {
						bobVelocity = 0;
					}
				} else 
					if(Trig.randomBelow(2) == 0) {
						if(bobOffset > 0) {
							bobVelocity = -4;
						} else {
							bobVelocity = 4;
						}
					}
		}

		Fighter dst;
		// state 1: step forward; on tick 2 strike every wanderer of the other kind
		if(state == 1) {
			int j;
			if(stateTimer < 5) {
				// Ticks 0 to 4 step forward five times and ticks 8 to 11 step back four times, so
				// with a step of 16 the wanderer sits 16 px forward (80 out, 64 back) until tick
				// 12 snaps it home.
				baseX += walkStep;
				if(stateTimer == 2) {
					for(j = 0; j < GameScene.floatingLabels.size(); ++j) {
						// Every entry of GameScreen.bubbles is cast to Wanderer, so that list must
						// hold only Wanderers.
						dst = (Fighter) GameScene.floatingLabels.get(j);
						if(dst.id != id) {
							// setState ignores this while the target is striking or dropping in,
							// but the effects below are still added to it.
							dst.setState((byte) 2);
							if(id == 0) {
								dst.effects.add(GameScene.createSimpleEffect((short) 100, GameCanvas.centerX + 100, 60, (byte) 2));
								dst.effects.add(GameScene.createSimpleEffect((short) 100, GameCanvas.centerX + 115, 66, (byte) 2));
								FloatingLabel dmg = new FloatingLabel(new StringBuffer().append("-").append(delay).toString(), GameCanvas.centerX + 100, 60, 2);
								dst.effects.add(dmg);
							} else {
								dst.effects.add(GameScene.createSimpleEffect((short) 100, GameCanvas.centerX - 50, 40, (byte) 0));
								dst.effects.add(GameScene.createSimpleEffect((short) 100, GameCanvas.centerX - 65, 45, (byte) 0));
								FloatingLabel dmg = new FloatingLabel(new StringBuffer().append("-").append(delay).toString(), GameCanvas.centerX - 50, 40, 2);
								dst.effects.add(dmg);
							}
						}
					}

				}
			} else if(stateTimer >= 8 && stateTimer < 12) {
				baseX -= walkStep;
			} else if(stateTimer >= 12) {
				state = 0;
				if(id == 1) {
					baseX = GameCanvas.centerX;
				} else {
					baseX = GameCanvas.centerX - 200;
				}
			}
			// state 2: flinch — sway 3 ticks, sway back 3
		} else if(state == 2) {
			if(stateTimer < 3) {
				// Three ticks out and three back cancel out (2 px times 3 = 6 px each way) before
				// tick 6 snaps home.
				baseX += swayStep;
			} else if(stateTimer < 6) {
				baseX -= swayStep;
			} else if(stateTimer >= 6) {
				state = 0;
				if(id == 1) {
					baseX = GameCanvas.centerX;
				} else {
					baseX = GameCanvas.centerX - 200;
				}
			}
			// state 0: idle — periodically re-anchor at home slot
		} else if(state == 0) {
			if(MainCanvas.tickCounter % 100 == 0) {
				if(id == 1) {
					baseX = GameCanvas.centerX;
				} else {
					baseX = GameCanvas.centerX - 200;
				}
			}
			// state 3: drop in — accelerate downward until landY reached
		} else if(state == 3) {
			// From baseY -40 with fallSpeed 10 the drop goes -28, -14, 2, 20, then 40, which Brogy
			// clamps to 35 and Dorry meets exactly. Nothing in this class leaves state 3, so the
			// wanderer then stays put.
			if(baseY < landY) {
				fallSpeed += 2;
				baseY += fallSpeed;
				if(baseY > landY) {
					baseY = landY;
				}
			}
		}

		++stateTimer;
	}

	// state setter:
	//   - while dropping in (state 3): ignore input.
	//   - new state 3: start dropping in.
	//   - from idle (0): switch directly.
	//   - from flinch (2): re-anchor at the home slot, then switch.
	//   - any other current state: ignore input.
	public void setState(byte newState) {
		if(state != 3) {
			if(newState == 3) {
				state = newState;
				stateTimer = 0;
				// baseY is not reset, so a wanderer already at landY does not fall again.
				fallSpeed = 10;
				return;
			}
			
			if(state != 0) {
				if(state != 2) {
					// State 1, a strike in progress, refuses every request except a drop in.
					return;
				}

				// A flinch cut short can leave baseX up to 6 px off, so it is re-anchored before
				// the new state starts.
				if(id == 1) {
					baseX = GameCanvas.centerX;
				} else {
					baseX = GameCanvas.centerX - 200;
				}
			}

			state = newState;
			stateTimer = 0;
		}
	}

	// paint the wanderer's frame parts for its current state, then its effects
	public void draw(Canvas2D g, int cameraOffsetX) {
		int i;
		// state picks one of this kind's four rows, so it must stay within 0 to 3. Parts whose
		// image is not cached yet are skipped.
		for(i = 0; i < frameTable[frameBase + state].length; ++i) {
			SpriteFrame iconClient;
			if((iconClient = SpriteCache.getSprite((short)frameTable[frameBase + state][i][0], (short)0)) != null && iconClient.image != null) {
				g.drawImage(iconClient.image, baseX + cameraOffsetX + frameTable[frameBase + state][i][1], baseY + bobOffset + frameTable[frameBase + state][i][2], 0);
			}
		}

		// Effects are painted after the body so they sit on top of it.
		for(i = 0; i < effects.size(); ++i) {
			((SteeringAgent)effects.get(i)).paintAt(g, cameraOffsetX, 0);
		}

	}

	public static void initStatics() {}

	public static void cinitclone() {
		Class229.add(0);
		initStatics();
	}

	public static void clears() {
		entrySizes = null;
		entryFlags = null;
		cachedTime = 0L;
	}
}
