/*
 * Drives one of two facing combatants whose team id selects its frame sets, home position and
 * motion constants. Each tick, update() advances and prunes the child SteeringAgent effects,
 * applies a small vertical bob and runs a state machine: 0 idle, 1 attack dash, 2 hit recoil and 3
 * fall. At a fixed point in the dash, every opposing Fighter in GameScene.hitSplats is hit.
 * setState() guards which transitions are allowed. draw() renders the parts of the frame set at
 * originX+state and then the children on top.
 */
package game10;

public class Fighter {

private int baseX, baseY, bobOffset;
public	int team; // 0 = Dorry, 1 = Brogy
private int originX; // index of the first frame set: 0 for Dorry, 4 for Brogy

private int bobSpeed;
public int spriteWidth;
public int jumpHeight;

/**
 * Returns idle (0) when MapRegion.pathMode is 5, otherwise the fall state (3).
 */
public static byte defaultState() { return MapRegion.pathMode == 5 ? 0 : (byte)3; }
public int walkSpeed;
public int maxHealth;

public int attackRange;
public int attackPower;
public int score;

private int stepSpeed, dashSpeed, state, stateTimer, fallSpeed, groundY;
/**
 * Adds the bytes with byte wraparound, so {100,100} gives -56 and an empty array gives 0.
 */
public static byte checksum(byte[] cheking) { byte sum=0; for(int i=0; i<cheking.length; i++) sum+=cheking[i]; return sum; }

public String name;
private ObjectList children;
// frame sets, each part is {sprite id, x, y}
private int[][][] frames;

public Fighter() {}

public void draw(ScreenGraphics g, int offset) {
	// Draw the sprite
	int i;
	// Selects the frame set by originX+state; for example Brogy (originX 4) attacking (state 1)
	// draws set 5.
	for(i=0; i<frames[originX+state].length; i++) {
		SpriteRef sr;
		// A part whose sprite or image is not loaded yet is skipped, so the body can draw
		// incomplete.
		if((sr=SpriteLoader.loadSprite((short)frames[originX+state][i][0],(short)0))!=null && sr.sprite != null)
		g.drawImage(sr.sprite,
			baseX+offset+frames[originX+state][i][1],
			baseY+bobOffset+frames[originX+state][i][2],0);
	}
	for(i=0; i<children.size(); i++) ((game10.SteeringAgent)children.get(i)).paintAt(g, offset, 0);
}

/**
 * Any id other than 1 gets the Dorry setup. The dash signs are opposite, so the two sides (Dorry
 * at centerX-200, Brogy at centerX) lunge toward each other. Each side's stepSpeed has the
 * opposite sign to its dash, so a hit pushes it back.
 */
public Fighter(byte id){
	bobSpeed=1; spriteWidth=54; state=0; walkSpeed=10; maxHealth=20; attackRange=10; attackPower=10;
	name = "";
	children = new ObjectList((byte)0);
	frames = new int[][][] {
		// animation for Dorry
		{{0,0,62},{1,130,58},{2,17,74},{3,149,92}}, // idle 0
		{{0,0,62},{3,140,32},{4,80,64},{5,65,17}}, // attack 1
		{{0,0,62},{2,17,74},{3,144,50},{4,80,64}}, // hit 2
		{{0,0,62},{1,130,58},{2,17,74},{3,149,92}}, // fall 3
		// animation for Brogy
		{{6,52,73},{7,82,70},{8,28,18},{9,149,95}}, // idle 4
		{{6,52,73},{9,149,95},{10,-77,65},{11,79,65}}, // attack 5
		{{6,52,73},{9,149,95},{12,47,42},{13,83,73}}, // hit 6
		{{6,52,73},{9,149,95},{12,47,42},{13,83,73}} // fall 7
	};
	team=id; if(id==1) {originX=4; baseX=game10.FrameCanvas.centerX; baseY=-40; dashSpeed=-16; stepSpeed=2; jumpHeight=70; name="Brogy"; fallSpeed=10; groundY=35; }
								else {baseX=game10.FrameCanvas.centerX-200; baseY=-40; dashSpeed=16; stepSpeed=-2; jumpHeight=42; name="Dorry"; groundY=40; fallSpeed=10;}
}

public void update() {
	// update the sprite
	int i;
	// When a finished agent is removed, i is decremented so the element that shifts into slot i is
	// not skipped.
	for(i=0; i<children.size(); i++) {
		game10.SteeringAgent st = (game10.SteeringAgent)children.get(i);
		st.advance();
		if(st.finished) {children.remove(st); i--;}
	}
	// Bobs every 5 ticks, or every 10 while falling.
	if((game10.GameCanvas.tickCounter%5==0 && state != 3) || (game10.GameCanvas.tickCounter%10==0 && state == 3)) {	// idle animation
		bobOffset+=bobSpeed;
		// From offset 0, speed 1 climbs to 4 and stops. When stopped, a coin flip sets -4 or 4
		// toward the other end, so later moves jump 4 px in one step.
		if (bobSpeed > 0)	 { if (bobOffset >= 4 ) bobSpeed = 0;} 			// reached max offset
		else if (bobSpeed < 0) { if (bobOffset <= 0) bobSpeed = 0;}		// reached min offset
		else {																// random position if stationary
			if(game10.MathUtil.randomBelow(2) == 0) { if (bobOffset>0) bobSpeed = -4; else bobSpeed=4;}
		}
	}

	// stateTimer 0–4 dashes 5×16=80 px, 5–7 holds, and 8–11 retreats 64 px. At 12 the fighter
	// snaps back to its home x, covering the leftover 16 px.
	if(state == 1) {
		if (stateTimer<5) { baseX+=dashSpeed;
			// The hit lands once per attack, at stateTimer 2. Effects and the "-score" text are
			// added to each target even when its setState request is ignored.
			if(stateTimer==2)
				for(i=0; i<game10.GameScene.hitSplats.size(); i++) {
					Fighter ft = (Fighter)game10.GameScene.hitSplats.get(i);
					if(ft.team != team) {
						ft.setState((byte)2);
						// Effect positions are fixed points relative to centerX, not to the
						// target's baseX.
						if(team==0) { ft.children.add(game10.GameScene.makeEffect((short)100,game10.FrameCanvas.centerX + 100,60, (byte)2));
							ft.children.add(game10.GameScene.makeEffect((short)100,game10.FrameCanvas.centerX + 115,66, (byte)2));
							game10.SteeringAgent fta;
							ft.children.add(fta=new game10.FloatingText("-"+score,game10.FrameCanvas.centerX + 100,60, 2));
						}
						else { ft.children.add(game10.GameScene.makeEffect((short)100,game10.FrameCanvas.centerX - 50,40, (byte)0));
							ft.children.add(game10.GameScene.makeEffect((short)100,game10.FrameCanvas.centerX - 65,45, (byte)0));
							game10.SteeringAgent fta;
							ft.children.add(fta=new game10.FloatingText("-"+score,game10.FrameCanvas.centerX - 50,40, 2));
						}
					}
				}
		}
		else if (stateTimer>=8 && stateTimer<12) { baseX-=dashSpeed; }
		else if (stateTimer>=12)		{ state=0; if(team==1) baseX=game10.FrameCanvas.centerX; else baseX=game10.FrameCanvas.centerX-200; }
	} else if (state == 2) {
		// Recoil moves 3×2=6 px out over ticks 0–2, moves back over 3–5, then resets at 6.
		if(stateTimer<3) { baseX+=stepSpeed; }
		else if(stateTimer<6){ baseX-=stepSpeed; }
		else if(stateTimer>=6){ state=0; if(team==1) baseX=game10.FrameCanvas.centerX; else baseX=game10.FrameCanvas.centerX-200;	}
	} else if (state == 0) {
		// Every 100 ticks an idle fighter is snapped to its home x.
		if(game10.GameCanvas.tickCounter%100==0) { if(team==1) baseX=game10.FrameCanvas.centerX; else baseX=game10.FrameCanvas.centerX-200;
		}
	} else if (state == 3) {
		// fallSpeed starts at 10 and gains 2 before each move. Dorry falls -40→-28→-14→2→20→40 and
		// lands after 5 ticks. Brogy's 40 is clamped to 35. Nothing shown leaves state 3.
		if(baseY < groundY)	{
			fallSpeed += 2;
			baseY += fallSpeed;
			if(baseY > groundY) baseY = groundY;
		}
	}
	stateTimer++;
}

/**
 * From fall nothing changes, and a fall request is always accepted. Other requests apply only from
 * idle or hit, so an attacking fighter ignores them. Leaving hit first snaps the fighter home.
 */
public void setState(byte newState) { if(state==3) return; if(newState==3) {state=newState; stateTimer=0; fallSpeed = 10; return; }
	if(state==0 || state==2) if(state==2) { if(team==1) baseX=game10.FrameCanvas.centerX; else baseX=game10.FrameCanvas.centerX-200; }
		else {}
	else return;
	state = newState;
	stateTimer=0;
}

public static byte[] cacheBytes; public static int[] cacheInts;
public static long cacheStamp;
public static void initStatic() { }
public static void cinitclone() { game10.IntList.addValue(0); initStatic();}
static { game10.Static.regClass(48);cinitclone();}
/**
 * Resets the static byte, int and long caches.
 */
public static void clears() { cacheBytes = null; cacheInts = null;cacheStamp = 0L; }
}
