/*
 * Models one of two fighters in a scripted duel. The constructor sets each side's home x, dash
 * direction and pose-row offset. update then advances bobbing, child effects and a small state
 * machine once per call, and draw stacks the current pose's frame parts, shifted by scroll and
 * bob. setState is the way states change from outside; an attack in update calls it on every
 * creature of the other side in GameScene.creatures. Static cache fields and class registration
 * sit beside the per-instance logic.
 */
package game11;

public class Creature3
{
	
	/**
	 * Drops the shared cache arrays and zeroes the cache time; no instance state is touched.
	 */
	public static void clearStatics()
	{
		cacheInts = null;
		cacheBytes = null;
		cacheTime = 0;
	}
	
	/**
	 * Runs once when the class loads: it registers the class with Static under 48 and then calls
	 * initAll.
	 */
	static 
	{
		Static.regClass(48);
		initAll();
	}

	/**
	 * Adds the bytes inside a byte, so the total wraps as a signed value; for {100, 100} the sum
	 * 200 comes back as -56, and an empty array gives 0.
	 */
	public static byte checksum(byte data[])
    {
        byte sum = 0;
        for(int i = 0; i < data.length; i++)
            sum += data[i];

        return sum;
    }

    public static byte defaultMode()
    {
        // Yields 0 only while MapRegion.pathMode is 5, and 3 otherwise.
        return (byte)(MapRegion.pathMode != 5 ? 3 : 0);
    }
	
	/**
	 * A value of 1 selects the right-hand setup in the constructor; any other value gets the
	 * left-hand one.
	 */
	public int side;

    private int posX;

    private int posY;

    /**
     * Vertical sway added to posY when drawing; update keeps it between 0 and 4.
     */
    private int bobOffset;
	
	// per pose: rows of {frame id, x offset, y offset}
	private int[][][] frameTable;

    /**
     * Row offset into frameTable: 0 for side 0 and 4 for side 1, so frameBase + state picks that
     * side's pose for states 0 to 3.
     */
    private int frameBase;

    private int bobStep;

    private int dashSpeed;

    private int hopSpeed;

    /**
     * Ticks since the current state began; update raises it at the end of each call and setState
     * resets it to 0.
     */
    private int stateTime;

    public int reach;

    private int fallSpeed;

    private int groundY;

    /**
     * In update, 0 rests at home, 1 dashes at the other side, 2 recoils, and 3 drops to groundY
     * and stays there.
     */
    private int state;

    public int hitWidth;

    public int hitHeight;

    public int offsetX;

    public int offsetY;

    public int score;
	
	public String name;

    private ObjectList children;

    public Creature3()
    {
    }

    public Creature3(byte side)
    {
        bobStep = 1;
        homeOffset = 54;
        state = 0;
        hitWidth = 10;
        hitHeight = 20;
        offsetX = 10;
        offsetY = 10;
        name = "";
        children = new ObjectList((byte)0);
        frameBase = 0;
		int i[][][] =
		{
			{
				new int[] {
					0, 0, 62
				}, new int[] {
					1, 130, 58
				}, new int[] {
					2, 17, 74
				}, new int[] {
					3, 149, 92
				}
			}, {
				new int[] {
					0, 0, 62
				}, new int[] {
					3, 140, 32
				}, new int[] {
					4, 80, 64
				}, new int[] {
					5, 65, 17
				}
			}, {
				new int[] {
					0, 0, 62
				}, new int[] {
					2, 17, 74
				}, new int[] {
					3, 144, 50
				}, new int[] {
					4, 80, 64
				}
			}, {
				new int[] {
					0, 0, 62
				}, new int[] {
					1, 130, 58
				}, new int[] {
					2, 17, 74
				}, new int[] {
					3, 149, 92
				}
			}, {
				new int[] {
					6, 52, 73
				}, new int[] {
					7, 82, 70
				}, new int[] {
					8, 28, 18
				}, new int[] {
					9, 149, 95
				}
			}, {
				new int[] {
					6, 52, 73
				}, new int[] {
					9, 149, 95
				}, new int[] {
					10, -77, 65
				}, new int[] {
					11, 79, 65
				}
			}, {
				new int[] {
					6, 52, 73
				}, new int[] {
					9, 149, 95
				}, new int[] {
					12, 47, 42
				}, new int[] {
					13, 83, 73
				}
			}, {
				new int[] {
					6, 52, 73
				}, new int[] {
					9, 149, 95
				}, new int[] {
					12, 47, 42
				}, new int[] {
					13, 83, 73
				}
			}
		};
        int j[][][] = i;
		frameTable = j;
        this.side = side;
        // Side 1 starts at centerX and dashes left at -16. Side 0 starts 200 px further left and
        // dashes right. Both begin above the view at y -40.
        if(side == 1)
        {
            frameBase = 4;
            posX = GameView.centerX;
            posY = -40;
            dashSpeed = -16;
            hopSpeed = 2;
            reach = 70;
            name = "Brogy";
            fallSpeed = 10;
            groundY = 35;
        } else
        {
            posX = GameView.centerX - 200;
            posY = -40;
            dashSpeed = 16;
            hopSpeed = -2;
            reach = 42;
            name = "Dorry";
            groundY = 40;
            fallSpeed = 10;
        }
    }
	
	public int homeOffset;

    public void draw(Painter paint, int viewScroll)
    {
        for(int i = 0; i < frameTable[frameBase + state].length; i++)
        {
            FrameInfo fr;
            // Parts whose frame is not loaded yet are skipped rather than drawn, so a pose can
            // appear partly.
            if((fr = ImageCache.getFrame((short)frameTable[frameBase + state][i][0], (short)0)) != null && fr.frame != null)
                paint.drawSheet(fr.frame, (posX + viewScroll) + frameTable[frameBase + state][i][1], (posY + bobOffset) + frameTable[frameBase + state][i][2], 0);
        }

        for(int j = 0; j < children.size(); j++)
        {
            ((SteeringBehavior)children.get(j)).paintAt(paint, viewScroll, 0);
        }

    }

    public void update()
    {
        // Steps each child effect and removes the finished ones; i-- keeps the element that shifts
        // into the freed slot from being skipped.
        for(int i = 0; i < children.size(); i++)
        {
            SteeringBehavior fx;
            (fx = (SteeringBehavior)children.get(i)).step();
            if(fx.finished)
            {
                children.remove(fx);
                i--;
            }
        }

        // idle bobbing, slower while in state 3
        if(MainCanvas.frameCounter % 5 == 0 && state != 3 || MainCanvas.frameCounter % 10 == 0 && state == 3)
        {
            // The step is applied before it is checked. A run of +4 from 0 lands on 4 and stops,
            // and -4 from 4 lands on 0. The starting step of 1 climbs from 0 to 4 over four ticks.
            // At rest, with a step of 0, a random draw sets the next step, pointing back across
            // the range.
            bobOffset += bobStep;
            if(bobStep > 0)
            {
                if(bobOffset >= 4)
                    bobStep = 0;
            } else
            if(bobStep < 0)
            {
                if(bobOffset <= 0)
                    bobStep = 0;
            } else
            if(MathUtil.randomOneIn(2) == 0)
            {
                if(bobOffset > 0)
                    bobStep = -4;
                else
                    bobStep = 4;
            }
        }
        // The dash moves dashSpeed per tick for ticks 0 to 4 (80 px for side 0), holds for ticks 5
        // to 7 and pulls back for ticks 8 to 11. At tick 12 it snaps to the home x and returns to
        // state 0.
        if(state == 1)
        {
            if(stateTime < 5)
            {
                posX += dashSpeed;
                // Tick 2 is the impact: each creature of the other side is put into recoil and
                // gets two hit effects plus a floating "-score" label near that side's home point.
                if(stateTime == 2)
                {
                    for(int j = 0; j < GameScene.creatures.size(); j++)
                    {
                        Creature3 ce;
                        if((ce = (Creature3)GameScene.creatures.get(j)).side != side)
                        {
                            ce.setState((byte)2);
                            Creature3 ce2;
                            if(side == 0)
                            {
                                ce2 = ce;
                                ce2.children.add(GameScene.spawnEffect((short)100, GameView.centerX + 100, 60, (byte)2));
                                ce2.children.add(GameScene.spawnEffect((short)100, GameView.centerX + 115, 66, (byte)2));
                                FloatingItem item1 = new FloatingItem((new StringBuffer("-")).append(score).toString(), GameView.centerX + 100, 60, 2);
                                ce2.children.add(item1);
                            } else
                            {
                                ce2 = ce;
                                ce2.children.add(GameScene.spawnEffect((short)100, GameView.centerX - 50, 40, (byte)0));
                                ce2.children.add(GameScene.spawnEffect((short)100, GameView.centerX - 65, 45, (byte)0));
                                FloatingItem item2 = new FloatingItem((new StringBuffer("-")).append(score).toString(), GameView.centerX - 50, 40, 2);
                                ce2.children.add(item2);
                            }
                        }
                    }

                }
            } else
            if(stateTime >= 8 && stateTime < 12)
            {
                posX -= dashSpeed;
            } else
            if(stateTime >= 12)
            {
                state = 0;
                if(side == 1)
                    posX = GameView.centerX;
                else
                    posX = GameView.centerX - 200;
            }
        } else
        if(state == 2)
        {
            // Recoil moves by hopSpeed for three ticks and back for three, netting zero, then ends
            // at tick 6 at the home x.
            if(stateTime < 3)
                posX += hopSpeed;
            else
            if(stateTime < 6)
            {
                posX -= hopSpeed;
            } else
            {
                if(stateTime >= 6)
                {
                    state = 0;
                    if(side == 1)
                        posX = GameView.centerX;
                    else
                        posX = GameView.centerX - 200;
                }
            }
        } else
        if(state == 0)
        {
            // Every 100 frames an idle creature is snapped back to its home x.
            if(MainCanvas.frameCounter % 100 == 0)
                if(side == 1)
                    posX = GameView.centerX;
                else
                    posX = GameView.centerX - 200;
        } else
        if(state == 3)
            if(posY < groundY)
            {
                // Speed grows by 2 before each move. From y -40 at speed 10 the steps are 12, 14,
                // 16, 18 and 20, reaching y 40 on the fifth tick; that lands side 0 exactly and is
                // clamped to 35 for side 1.
                fallSpeed += 2;
                posY += fallSpeed;
                if(posY > groundY)
                    posY = groundY;
            }
        stateTime++;
    }

    /**
     * State 3 is final and ignores all later calls, while a request for 3 is taken at once with
     * fallSpeed reset to 10. Otherwise an idle creature takes the new state, a recoiling one first
     * snaps home, and an attacking one ignores the request so its dash runs to the end.
     */
    public void setState(byte s)
    {
        if(state == 3)
            return;
        if(s == 3)
        {
            state = s;
            stateTime = 0;
            fallSpeed = 10;
            return;
        }
        switch(state)
        {
        case 0:
            state = s;
            stateTime = 0;
            return;

        case 2:
            if(side == 1)
                posX = GameView.centerX;
            else
                posX = GameView.centerX - 200;
            state = s;
            stateTime = 0;
            return;

        case 1:
        case 3:
        default:
            break;
        }
    }
	
	 
    public static int cacheInts[];
	
	public static byte cacheBytes[];
	
	public static long cacheTime;
	
	public static void initStatic()
    {
    }

    /**
     * Called from the static initializer; appends 0 to IntList and then runs initStatic, which is
     * empty.
     */
    public static void initAll()
    {
        IntList.add(0);
        initStatic();
    }
	
}
