/*
 * One of two figures facing each other across the canvas centre, drawn from layered sprites with
 * an idle bob. Its action drives movement: 0 holds position, 1 dashes forward, 2 recoils, and 3
 * falls and never ends. During a dash, update finds every other-side Player in GameScene2.widgets,
 * puts it into recoil and adds hit effects and a floating "-label" number to its effects list.
 * draw paints the layers of the current row, then every effect overlay, and update advances and
 * removes finished effects. Static helpers give a byte sum of an array and a default action that
 * depends on TileMap.pathMode.
 */
package game16;

public class Player
{
    /**
     * 0 or 1. It picks the home x, the dash direction and which half of spawnTable is used.
     */
    public int side;
    private int baseX;
    private int baseY;
    private int bob;
    /**
     * Row offset into spawnTable: 0 for side 0 and 4 for side 1, so kind + action selects one of
     * eight rows.
     */
    private int kind;
    private int bobStep;
    private int dashStep;
    private int retreatStep;
    /**
     * Ticks since the current action started. update increments it and the action branches read
     * it.
     */
    private int stateTime;
    public int height;
    public int hitX;
    private int fallSpeed;
    private int groundY;
    private int action;
    public int hitWidth;
    public int hitHeight;
    public int hurtWidth;
    public int hurtHeight;
    public int label;
    public String name;
    private ItemList effects;
    /**
     * Each row lists sprite layers as {sprite id, x offset, y offset} relative to baseX and baseY
     * plus bob.
     */
    private int[][][] spawnTable;

    public Player()
    {
    }

    public Player(byte byte1)
    {
        bobStep = 1;
        height = 54;
        action = 0;
        hitWidth = 10;
        hitHeight = 20;
        hurtWidth = 10;
        hurtHeight = 10;
        name = "";
        effects = new ItemList((byte)0);
        spawnTable = new int[][][]
        {
            {
                {0, 0, 62}, 
                {1, 130, 58}, 
                {2, 17, 74}, 
                {3, 149, 92}
            }, {
                {0, 0, 62}, 
                {3, 140, 32}, 
                {4, 80, 64}, 
                {5, 65, 17}
            }, {
                {0, 0, 62}, 
                {2, 17, 74}, 
                {3, 144, 50}, 
                {4, 80, 64}
            }, {
                {0, 0, 62}, 
                {1, 130, 58}, 
                {2, 17, 74}, 
                {3, 149, 92}
            }, {
                {6, 52, 73}, 
                {7, 82, 70}, 
                {8, 28, 18}, 
                {9, 149, 95}
            }, {
                {6, 52, 73}, 
                {9, 149, 95}, 
                {10, -77, 65}, 
                {11, 79, 65}
            }, {
                {6, 52, 73}, 
                {9, 149, 95}, 
                {12, 47, 42}, 
                {13, 83, 73}
            }, {
                {6, 52, 73}, 
                {9, 149, 95}, 
                {12, 47, 42}, 
                {13, 83, 73}
            }
        };
        // Side 1 starts at the canvas centre and dashes left; side 0 starts 200 pixels further
        // left and dashes right, so the two dash toward each other. Both start above their
        // groundY.
        side = byte1;
        if(byte1 == 1)
        {
            kind = 4;
            baseX = GameCanvas.centerX;
            baseY = -40;
            dashStep = -16;
            retreatStep = 2;
            hitX = 70;
            name = "Brogy";
            fallSpeed = 10;
            groundY = 35;
        } else
        {
            baseX = GameCanvas.centerX - 200;
            baseY = -40;
            dashStep = 16;
            retreatStep = -2;
            hitX = 42;
            name = "Dorry";
            groundY = 40;
            fallSpeed = 10;
        }
    }

    public void draw(Painter c, int i)
    {
        // The extra offset i shifts every layer and overlay horizontally.
        for(int j = 0; j < spawnTable[kind + action].length; j++)
        {
            Sprite image;
            if((image = ImageLoader.getSprite((short)spawnTable[kind + action][j][0], (short)0)) != null && image.image != null)
            {
                c.drawImage(image.image, baseX + i + spawnTable[kind + action][j][1], (baseY + bob) + spawnTable[kind + action][j][2], 0);
            }
        }

        for(int k = 0; k < effects.size(); k++)
        {
            ((SteeringAgent)effects.get(k)).drawOverlay(c, i, 0);
        }

    }

    public void update()
    {
        // i-- after a removal stops the loop from skipping the element that shifted into the
        // removed slot.
        for(int i = 0; i < effects.size(); i++)
        {
            SteeringAgent impmover;
            (impmover = (SteeringAgent)effects.get(i)).advance();
            if(impmover.finished)
            {
                effects.remove(impmover);
                i--;
            }
        }

        // Bob updates every 5 frames, or every 10 while falling. bobStep starts at 1, so bob
        // climbs 1 to 4 and stops. From then on, on half of the idle updates, it jumps by 4
        // between 0 and 4.
        if(GameCanvas2.frameCounter % 5 == 0 && action != 3 || GameCanvas2.frameCounter % 10 == 0 && action == 3)
        {
            bob += bobStep;
            if(bobStep > 0)
            {
                if(bob >= 4)
                {
                    bobStep = 0;
                }
            } else
            if(bobStep < 0)
            {
                if(bob <= 0)
                {
                    bobStep = 0;
                }
            } else
            if(MathUtil.nextInt(2) == 0)
            {
                if(bob > 0)
                {
                    bobStep = -4;
                } else
                {
                    bobStep = 4;
                }
            }
        }
        if(action == 1)
        {
            // Dash timeline: 5 forward steps of 16 pixels (80 pixels), a pause during ticks 5 to
            // 7, and 4 steps back (64 pixels). At tick 12 it snaps to home, which removes the 16
            // pixels left over.
            if(stateTime < 5)
            {
                baseX += dashStep;
                // The hit lands once, on the third dash tick. Every Player in GameScene2.widgets
                // on the other side gets the recoil and effects.
                if(stateTime == 2)
                {
                    for(int k = 0; k < GameScene2.widgets.size(); k++)
                    {
                        Player playergui;
                        if((playergui = (Player)GameScene2.widgets.get(k)).side != side)
                        {
                            playergui.setAction((byte)2);
                            if(side == 0)
                            {
                                playergui.effects.add(GameScene2.createOverlayEffect((short)100, GameCanvas.centerX + 100, 60, (byte)2));
                                playergui.effects.add(GameScene2.createOverlayEffect((short)100, GameCanvas.centerX + 115, 66, (byte)2));
                                FloatingText floatingtext = new FloatingText((new StringBuffer()).append("-").append(label).toString(), GameCanvas.centerX + 100, 60, 2);
                                playergui.effects.add(floatingtext);
                            } else
                            {
                                playergui.effects.add(GameScene2.createOverlayEffect((short)100, GameCanvas.centerX - 50, 40, (byte)0));
                                playergui.effects.add(GameScene2.createOverlayEffect((short)100, GameCanvas.centerX - 65, 45, (byte)0));
                                FloatingText floatingtext1 = new FloatingText((new StringBuffer()).append("-").append(label).toString(), GameCanvas.centerX - 50, 40, 2);
                                playergui.effects.add(floatingtext1);
                            }
                        }
                    }

                }
            } else
            if(stateTime >= 8 && stateTime < 12)
            {
                baseX -= dashStep;
            } else
            if(stateTime >= 12)
            {
                action = 0;
                if(side == 1)
                {
                    baseX = GameCanvas.centerX;
                } else
                {
                    baseX = GameCanvas.centerX - 200;
                }
            }
        } else
        if(action == 2)
        {
            // Recoil: 3 ticks of retreatStep away from the opponent, 3 ticks back, then a snap to
            // home at tick 6.
            if(stateTime < 3)
            {
                baseX += retreatStep;
            } else
            if(stateTime < 6)
            {
                baseX -= retreatStep;
            } else
            if(stateTime >= 6)
            {
                action = 0;
                if(side == 1)
                {
                    baseX = GameCanvas.centerX;
                } else
                {
                    baseX = GameCanvas.centerX - 200;
                }
            }
        } else
        if(action == 0)
        {
            // While holding, it snaps back to its home x every 100 frames.
            if(GameCanvas2.frameCounter % 100 == 0)
            {
                if(side == 1)
                {
                    baseX = GameCanvas.centerX;
                } else
                {
                    baseX = GameCanvas.centerX - 200;
                }
            }
        } else
        if(action == 3 && baseY < groundY)
        {
            // falls with increasing speed until it reaches the ground
            fallSpeed += 2;
            // Side 0 example: with fallSpeed reset to 10, baseY goes -40, -28, -14, 2, 20, 40 and
            // then stops at groundY 40. Side 1 is clamped at 35 on its last step.
            baseY += fallSpeed;
            if(baseY > groundY)
            {
                baseY = groundY;
            }
        }
        stateTime++;
    }

    public void setAction(byte byte0)
    {
        // Falling is final: no later action replaces it.
        if(action == 3)
        {
            return;
        }
        if(byte0 == 3)
        {
            action = byte0;
            stateTime = 0;
            fallSpeed = 10;
            return;
        }
        // A new non-fall action is accepted only while holding or recoiling. A recoil is cut short
        // by snapping to home first, and a dash in progress blocks it.
        if(action != 0)
        {
            if(action != 2)
            {
                return;
            }
            if(side == 1)
            {
                baseX = GameCanvas.centerX;
            } else
            {
                baseX = GameCanvas.centerX - 200;
            }
        }
        action = byte0;
        stateTime = 0;
    }

	/**
	 * Sums with byte wrap-around, so {100, 100} gives 200 - 256 = -56.
	 */
	public static byte checksum(byte data[]) {
		byte b = 0;
		for (int i = 0; i < data.length; i++)
			b += data[i];

		return b;
	}

	public static byte defaultAction() {
		// Gives 3, the never-ending fall action, unless pathMode is 5; then it gives 0.
		return TileMap.pathMode != 5 ? (byte) 3 : (byte) 0;
	}

	public static int sharedInts[];
	public static byte sharedBytes[];
	public static long lastTime;

	public static void init() {
	}

	public static void initClass() {
		Loader.addValue(0);
		init();
	}

	public static void clearStatics() {
		sharedInts = null;
		sharedBytes = null;
		lastTime = 0L;
	}

	static {
		// Registers the class under id 48 and runs initClass when the class loads.
		Static.regClass(48);
		initClass();
	}
}
