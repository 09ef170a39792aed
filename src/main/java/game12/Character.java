/*
 * Two opposing battle figures, each placed and animated by its side. The constructor picks a
 * side's home position, speeds, landing height and which half of the frames table it draws from.
 * update runs once per tick: it advances and prunes the figure's effects, bobs it up and down, and
 * steps a small state machine. The states are 0 (waiting at home), 1 (attack run that strikes
 * every opposing figure in GameScene2.widgets), 2 (recoil after being struck) and 3 (a fall that
 * stops at landY). setState is the only entry point for changing state from outside; draw paints
 * the layered sprites for the current state, then the effects.
 */
package game12;

public class Character
{
    /**
     * A value of 1 selects the right-hand layout and any other value the left-hand one; update
     * treats every figure whose side differs as an opponent.
     */
    public int side;
    private int baseX;
    private int baseY;
    private int offsetY;
    /**
     * Either 0 or 4, added to state to pick a row of frames, so state must stay within 0..3 for
     * draw to index a valid row.
     */
    private int stateBase;
    /**
     * Starts at 1, so the first bob climbs offsetY one pixel per step (1, 2, 3, 4) before
     * stopping; later bobs move in jumps of 4.
     */
    private int bobSpeed;
    private int moveSpeed;
    private int lungeSpeed;
    /**
     * Ticks spent in the current state; setState clears it and update adds one at the end of every
     * call.
     */
    private int stateTime;
    public int height;
    public int width;
    private int jumpVelocity;
    private int landY;
    private int state;
    public int hitX;
    public int hitY;
    public int hitWidth;
    public int hitHeight;
    public int damage;
    public String displayName;
    private ObjectList effects;
    // per state: layers of {sprite id, x offset, y offset}
    private int[][][] frames;

    public Character()
    {
    }

    /**
     * Adds the bytes with wrapping byte arithmetic, so {100, 100} yields 200 - 256 = -56; an empty
     * array yields 0.
     */
    public static byte checksum(byte[] data)
    {
        byte result = 0;
        for(int index = 0; index < data.length; index++)
            result += data[index];

        return result;
    }

    /**
     * Gives 3, the falling state, unless WorldMap.pathMode is 5, in which case it gives 0.
     */
    public static byte initialState()
    {
        return (byte)(WorldMap.pathMode != 5 ? 3 : 0);
    }

    /**
     * Both sides start at baseY -40 with jumpVelocity 10, so a figure put into state 3 falls from
     * above until it reaches its landY.
     */
    public Character(byte s)
    {
        bobSpeed = 1;
        height = 54;
        state = 0;
        hitX = 10;
        hitY = 20;
        hitWidth = 10;
        hitHeight = 10;
        displayName = "";
        effects = new ObjectList((byte)0);
        // Rows 0-3 serve the left-hand side and rows 4-7 the right-hand side, one row per state;
        // each row holds four layers drawn in order, so later layers paint over earlier ones.
        frames = (new int[][][] {
            new int[][] {
                new int[] {
                    0, 0, 62
                }, new int[] {
                    1, 130, 58
                }, new int[] {
                    2, 17, 74
                }, new int[] {
                    3, 149, 92
                }
            }, new int[][] {
                new int[] {
                    0, 0, 62
                }, new int[] {
                    3, 140, 32
                }, new int[] {
                    4, 80, 64
                }, new int[] {
                    5, 65, 17
                }
            }, new int[][] {
                new int[] {
                    0, 0, 62
                }, new int[] {
                    2, 17, 74
                }, new int[] {
                    3, 144, 50
                }, new int[] {
                    4, 80, 64
                }
            }, new int[][] {
                new int[] {
                    0, 0, 62
                }, new int[] {
                    1, 130, 58
                }, new int[] {
                    2, 17, 74
                }, new int[] {
                    3, 149, 92
                }
            }, new int[][] {
                new int[] {
                    6, 52, 73
                }, new int[] {
                    7, 82, 70
                }, new int[] {
                    8, 28, 18
                }, new int[] {
                    9, 149, 95
                }
            }, new int[][] {
                new int[] {
                    6, 52, 73
                }, new int[] {
                    9, 149, 95
                }, new int[] {
                    10, -77, 65
                }, new int[] {
                    11, 79, 65
                }
            }, new int[][] {
                new int[] {
                    6, 52, 73
                }, new int[] {
                    9, 149, 95
                }, new int[] {
                    12, 47, 42
                }, new int[] {
                    13, 83, 73
                }
            }, new int[][] {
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
        });
        side = s;
        // Side 1 stands at centerX and attacks leftward (moveSpeed -16). The other side stands 200
        // pixels further left and attacks rightward.
        if(s == 1)
        {
            stateBase = 4;
            baseX = GameScreen.centerX;
            baseY = -40;
            moveSpeed = -16;
            lungeSpeed = 2;
            width = 70;
            displayName = "Brogy";
            jumpVelocity = 10;
            landY = 35;
        } else
        {
            baseX = GameScreen.centerX - 200;
            baseY = -40;
            moveSpeed = 16;
            lungeSpeed = -2;
            width = 42;
            displayName = "Dorry";
            landY = 40;
            jumpVelocity = 10;
        }
    }

    /**
     * Each layer is drawn at the figure's base position plus the layer's own offset. screenOffset
     * shifts only x, while offsetY adds the bob to y. Layers whose sprite is not yet in
     * SpriteCache are skipped for this frame.
     */
    public void draw(CanvasPainter canvasPainter, int screenOffset)
    {
        for(int i = 0; i < frames[stateBase + state].length; i++)
        {
            SpriteHandle sprite;
            if((sprite = SpriteCache.get((short)frames[stateBase + state][i][0], (short)0)) != null && sprite.sprite != null)
                canvasPainter.drawImage(sprite.sprite, baseX + screenOffset + frames[stateBase + state][i][1], baseY + offsetY + frames[stateBase + state][i][2], 0);
        }

        // Effects are drawn after the body so they appear on top. Every entry is cast to
        // SteeringAgent, so only such objects may be put in effects.
        for(int i = 0; i < effects.size(); i++)
            ((SteeringAgent)effects.get(i)).paintAt(canvasPainter, screenOffset, 0);

    }

    public void update()
    {
        // A paused effect is removed, and i is stepped back so the element that slides into its
        // slot is not skipped.
        for(int i = 0; i < effects.size(); i++)
        {
            SteeringAgent o;
            (o = (SteeringAgent)effects.get(i)).tick();
            if(o.paused)
            {
                effects.remove(o);
                i--;
            }
        }

        // Bobbing advances every 5 ticks, or every 10 while falling.
        if(MainCanvas.tickCounter % 5 == 0 && state != 3 || MainCanvas.tickCounter % 10 == 0 && state == 3)
        {
            // Once a bob reaches 4 or returns to 0 it stops. On each later step there is a
            // one-in-two chance of starting a bob of 4 in the direction of the other end.
            offsetY += bobSpeed;
            if(bobSpeed > 0)
            {
                if(offsetY >= 4)
                    bobSpeed = 0;
            } else
            if(bobSpeed < 0)
            {
                if(offsetY <= 0)
                    bobSpeed = 0;
            } else
            if(MathUtil.nextInt(2) == 0)
            {
                if(offsetY > 0)
                {
                    bobSpeed = -4;
                } else
                {
                    bobSpeed = 4;
                }
            }
        }
        // The attack lasts 13 ticks. Ticks 0-4 advance 5 × 16 = 80 pixels, ticks 5-7 hold, and
        // ticks 8-11 retreat only 4 × 16 = 64. At tick 12 the figure snaps back to its home x,
        // which removes the 16-pixel difference.
        if(state == 1)
        {
            if(stateTime < 5)
            {
                baseX += moveSpeed;
                if(stateTime == 2)
                {
                    // The strike lands once, at tick 2. Every opposing figure is asked to recoil,
                    // but its setState ignores the request if it is mid-attack or falling. The hit
                    // effects and the "-damage" text are added in either case.
                    for(int i = 0; i < GameScene2.widgets.size(); i++)
                    {
                        Character _char;
                        if((_char = (Character)GameScene2.widgets.get(i)).side != side)
                        {
                            _char.setState((byte)2);
                            Character o = _char;
                            // The effects go to fixed points near the opponent's home position: to
                            // the right of centerX when the left-hand side attacks, and near
                            // centerX - 50 otherwise.
                            if(side == 0)
                            {
                                o.effects.add(GameScene2.createAction((short)100, GameScreen.centerX + 100, 60, (byte)2));
                                o.effects.add(GameScene2.createAction((short)100, GameScreen.centerX + 115, 66, (byte)2));
                                FloatingItem obj = new FloatingItem((new StringBuffer()).append("-").append(this.damage).toString(), GameScreen.centerX + 100, 60, 2);
                                o.effects.add(obj);
                            } else
                            {
                                o.effects.add(GameScene2.createAction((short)100, GameScreen.centerX - 50, 40, (byte)0));
                                o.effects.add(GameScene2.createAction((short)100, GameScreen.centerX - 65, 45, (byte)0));
                                FloatingItem obj = new FloatingItem((new StringBuffer()).append("-").append(this.damage).toString(), GameScreen.centerX - 50, 40, 2);
                                o.effects.add(obj);
                            }
                        }
                    }

                }
            } else
            if(stateTime >= 8 && stateTime < 12)
                baseX -= moveSpeed;
            else
            if(stateTime >= 12)
            {
                // Restoring the home x here keeps the figure in place even if the move steps did
                // not sum to zero.
                state = 0;
                if(side == 1)
                    baseX = GameScreen.centerX;
                else
                    baseX = GameScreen.centerX - 200;
            }
        } else
        if(state == 2)
        {
            // The recoil nudges the figure by lungeSpeed for three ticks and back for three. For
            // side 1 that is 6 pixels right and then back, and it ends at tick 6.
            if(stateTime < 3)
                baseX += lungeSpeed;
            else
            if(stateTime < 6)
                baseX -= lungeSpeed;
            else
            if(stateTime >= 6)
            {
                state = 0;
                if(side == 1)
                    baseX = GameScreen.centerX;
                else
                    baseX = GameScreen.centerX - 200;
            }
        } else
        if(state == 0)
        {
            // While waiting, the figure is snapped to its home x every 100 ticks, undoing any
            // drift.
            if(MainCanvas.tickCounter % 100 == 0)
            {
                if(side == 1)
                    baseX = GameScreen.centerX;
                else
                    baseX = GameScreen.centerX - 200;
            }
        } else
        if(state == 3 && baseY < landY)
        {
            // The speed grows by 2 before each move, so side 1 goes -40, -28, -14, 2, 20, then 40,
            // which is clamped to landY 35. It lands after five updates.
            jumpVelocity += 2;
            baseY += jumpVelocity;
            if(baseY > landY)
                baseY = landY;
        }
        // stateTime also keeps counting in states 0 and 3, which do not depend on it.
        stateTime++;
    }

    /**
     * A request for 3 is taken from any state except 3, and state 3 is never left through this
     * method. A request is otherwise taken only when the current state is 0 or 2, so an attack
     * (state 1) always runs to completion.
     */
    public void setState(byte s)
    {
        if(state == 3)
            return;
        if(s == 3)
        {
            state = s;
            stateTime = 0;
            jumpVelocity = 10;
            return;
        }
        // Leaving state 2 early first restores the home x, so a cut-off recoil leaves no offset
        // behind.
        if(state == 0);
        else
        switch(state)
        {
        case 2:
            if(side == 1)
                baseX = GameScreen.centerX;
            else
                baseX = GameScreen.centerX - 200;
            break;

        default:
            return;
        }
        state = s;
        stateTime = 0;
    }

    static 
    {
        // Loading the class registers it with id 48 and runs cinitclone.
        Static.regClass(48);
        cinitclone();
    }

    public static int cachedInts[];
    public static byte cachedBytes[];
    public static long cachedTime;

    public static void init(){
    
    }

    /**
     * Records 0 through Loader.addValue, then runs the empty init.
     */
    public static void cinitclone()
    {
        Loader.addValue(0);
        init();
    }

    /**
     * Drops the static cached values so they can be reclaimed.
     */
    public static void clears()
    {
        cachedInts = null;
        cachedBytes = null;
        cachedTime = 0L;
    }
}
