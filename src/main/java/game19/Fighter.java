/*
 * Animates one of two side-by-side combatants from a fixed pose table. The constructor places the
 * fighter at a home x for its side, update advances a small state machine once per tick, and draw
 * renders the pose at variant + state plus any attached effects. State 0 idles, 1 dashes and
 * strikes every Fighter of another side in GameView.clickables, 2 recoils from a hit, and 3 falls
 * to groundY and is final. setState is the only outside way into the machine. Each instance owns
 * its effects list: attackers add to it and update removes paused entries.
 */
package game19;

public class Fighter
{
    private int x;
    private int y;
    /**
     * Ticks since the last state change; setState zeroes it and update adds one at the end of
     * every call, so the first tick of a state sees 0.
     */
    private int stateTicks;
    private int groundY;
    private int fallSpeed;
    /**
     * Added to y when drawing; bobStep is its change per bob tick and is 0 while resting at either
     * end.
     */
    private int bobOffset;
    private int bobStep;
    /**
     * dashSpeedX is the per-tick lunge of state 1 and dashSpeedY the per-tick recoil of state 2;
     * their signs are set per side so the lunge goes toward the other home x and the recoil away
     * from it.
     */
    private int dashSpeedX;
    private int dashSpeedY;
    /**
     * 0 or 4; selects the first of four poses in frameTable, so variant + state must stay below 8.
     */
    private int variant;
    private int state;
    public int width;
    public int height;
    public int hitboxWidth;
    public int hitboxHeight;
    public int attackRange;
    public int attackWidth;
    public int side;
    public String kind;
    public int rank;
    /**
     * update and draw cast every entry to Pursuit.
     */
    private ObjectList effects;
    // Per pose: sprite id and x/y offset of each part
    private int[][][] frameTable;

    public Fighter()
    {
    }

    public static int[] pixelBuffer;
    public static byte[] byteBuffer;
    public static long lastTimestamp;

    /**
     * Sums the bytes with byte overflow wrapping, so {100, 100} gives 200 - 256 = -56; an empty
     * array gives 0.
     */
    public static byte checksum(byte data[]) { byte sum = 0; for(int i = 0; i < data.length; i++) sum += data[i]; return sum; }

    /**
     * Gives 0 when MapRegion.pathMode is 5 and 3 otherwise; passed to the constructor, any value
     * but 1 takes the left-side setup.
     */
    public static byte defaultTeam() { return (byte)(MapRegion.pathMode != 5 ? 3 : 0); }

    /**
     * Builds the pose table, then places by side: side 1 sits at MainCanvas.centerX and uses the
     * second pose block, while any other side sits 200 px to its left. Both start at y -40 with
     * fall speed 10, which state 3 uses to drop them to groundY.
     */
    public Fighter(byte team)
    {
        bobStep = 1;
        height = 54;
        state = 0;
        hitboxWidth = 10;
        hitboxHeight = 20;
        attackRange = 10;
        attackWidth = 10;
        kind = "";
        effects = new ObjectList();
        frameTable = (new int[][][] {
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
        side = team;
        if(team == 1)
        {
            variant = 4;
            x = MainCanvas.centerX;
            y = -40;
            dashSpeedX = -16;
            dashSpeedY = 2;
            width = 70;
            kind = "Brogy";
            fallSpeed = 10;
            groundY = ((35));
        } else
        {
            x = MainCanvas.centerX - 200;
            y = -40;
            dashSpeedX = 16;
            dashSpeedY = -2;
            width = 42;
            kind = "Dorry";
            groundY = ((40));
            fallSpeed = 10;
        }
    }

    /**
     * Draws each part of the current pose at the fighter position, shifted by i horizontally and
     * by bobOffset vertically, and skips parts whose sprite SpriteCache has not yet returned.
     * Effects are then drawn with the same shift i and no vertical shift.
     */
    public void draw(ScreenGraphics graphics, int i)
    {
        for(int j = 0; j < frameTable[variant + state].length; j++)
        {
            SpriteSlot cacheentry;
            if((cacheentry = SpriteCache.getSprite((short)frameTable[variant + state][j][0], (short)0)) != null && cacheentry.sprite != null)
            {
                graphics.drawImage(cacheentry.sprite, x + i + frameTable[variant + state][j][1], ((y + bobOffset) + frameTable[variant + state][j][2]), 0);
            }
        }

        for(int k = 0; k < effects.size(); k++)
        {
            ((Pursuit)effects.get(k)).drawAt(graphics, i, 0);
        }

    }

    /**
     * Runs one tick: it steps and prunes effects, moves the idle bob, runs the branch for the
     * current state, then counts the tick. Dash trace for side 0 (dashSpeedX 16): ticks 0-4 move
     * +80 px and tick 2 lands the hit, ticks 5-7 hold, ticks 8-11 move -64 px, and tick 12 snaps
     * home to centerX - 200 in state 0.
     */
    public void update()
    {
        for(int i = 0; i < effects.size(); i++)
        {
            Pursuit pursuiteffect;
            (pursuiteffect = (Pursuit)effects.get(i)).step();
            if(pursuiteffect.paused)
            {
                effects.remove(pursuiteffect);
                // Steps back one index because remove shifts later entries down; without this the
                // next effect would be skipped this tick.
                i--;
            }
        }

        // Idle bobbing, at half speed in state 3
        if(GameMain.frameCounter % 5 == 0 && state != 3 || GameMain.frameCounter % 10 == 0 && state == 3)
        {
            // With bobStep 4 the offset jumps from 0 to 4 or from 4 to 0 in one bob tick and then
            // rests. The first rise uses the initial step 1 and takes four bob ticks. While
            // resting, each bob tick has an even chance of starting the move to the other end.
            bobOffset += bobStep;
            if(bobStep > 0)
            {
                if(bobOffset >= 4)
                {
                    bobStep = 0;
                }
            } else
            if(bobStep < 0)
            {
                if(bobOffset <= 0)
                {
                    bobStep = 0;
                }
            } else
            if(MathUtil.randomBelow(2) == 0)
            {
                if(bobOffset > 0)
                {
                    bobStep = -4;
                } else
                {
                    bobStep = 4;
                }
            }
        }
        if(state == 1)
        {
            if(stateTicks < 5)
            {
                x += dashSpeedX;
                if(stateTicks == 2)
                {
                    // The hit lands once, on tick 2 of the dash, on every clickable of another
                    // side; each entry is cast to Fighter.
                    for(int j = 0; j < GameView.clickables.size(); j++)
                    {
                        Fighter fighter;
                        if((fighter = (Fighter)GameView.clickables.get(j)).side == side)
                        {
                            continue;
                        }
                        fighter.setState((byte)2);
                        // Sparks and the "-rank" label go to fixed screen points near the
                        // opponent's home: right of centre when this fighter is side 0, left
                        // otherwise. The label shows this attacker's rank.
                        if(side == 0)
                        {
                            fighter.effects.add(GameView.addSpark((short)100, MainCanvas.centerX + 100, 60, (byte)2));
                            fighter.effects.add(GameView.addSpark((short)100, MainCanvas.centerX + 115, 66, (byte)2));
                            FloatingLabel floatinglabel = new FloatingLabel(new StringBuffer().append("-").append(rank).toString(), MainCanvas.centerX + 100, 60, 2);
                            fighter.effects.add(floatinglabel);
                            continue;
                        }
                        fighter.effects.add(GameView.addSpark((short)100, MainCanvas.centerX - 50, 40, (byte)0));
                        fighter.effects.add(GameView.addSpark((short)100, MainCanvas.centerX - 65, 45, (byte)0));
                        FloatingLabel floatinglabel = new FloatingLabel(new StringBuffer().append("-").append(rank).toString(), MainCanvas.centerX - 50, 40, 2);
                        fighter.effects.add(floatinglabel);
                    }

                }
            } else
            if(stateTicks >= 8 && stateTicks < 12)
            {
                x -= dashSpeedX;
            } else
            if(stateTicks >= 12)
            {
                // Snaps to the home x because the way back (64 px) is shorter than the way out (80
                // px).
                state = 0;
                if(side == 1)
                {
                    x = MainCanvas.centerX;
                } else
                {
                    x = MainCanvas.centerX - 200;
                }
            }
        } else
        if(state == 2)
        {
            // Recoil moves three ticks away from the opponent by dashSpeedY and three ticks back,
            // then snaps home; for example, side 1 moves +6 px and returns.
            if(stateTicks < 3)
            {
                x += dashSpeedY;
            } else
            if(stateTicks < 6)
            {
                x -= dashSpeedY;
            } else
            if(stateTicks >= 6)
            {
                state = 0;
                if(side == 1)
                {
                    x = MainCanvas.centerX;
                } else
                {
                    x = MainCanvas.centerX - 200;
                }
            }
        } else
        if(state == 0)
        {
            // Every 100 frames an idle fighter is snapped back to its home x.
            if(GameMain.frameCounter % 100 == 0)
            {
                if(side == 1)
                {
                    x = MainCanvas.centerX;
                } else
                {
                    x = MainCanvas.centerX - 200;
                }
            }
        } else
        if(state == 3 && y < groundY)
        {
            // Speed grows by 2 before each move. From y -40 after setState(3), moves of 12, 14,
            // 16, 18 and 20 px give -28, -14, 2, 20 and 40, so side 1 (groundY 35) is clamped on
            // the fifth tick and any other side lands exactly on 40.
            fallSpeed += 2;
            y += fallSpeed;
            if(y > groundY)
            {
                y = groundY;
            }
        }

        stateTicks++;
    }

    /**
     * State 3 is final and ignores every later request. A request for 3 is accepted from any other
     * state and restarts the fall at speed 10. Other requests are accepted only from state 0, or
     * from state 2 after snapping home, which cuts a recoil short. During a dash (state 1) they
     * are dropped, so a fighter hit mid-dash keeps dashing.
     */
    public void setState(byte newState)
    {
        if(state == 3)
        {
            return;
        }
        if(newState == 3)
        {
            state = newState;
            stateTicks = 0;
            fallSpeed = 10;
            return;
        }
        if(state != 0)
        {
            if(state != 2)
            {
                return;
            }
            if(side == 1)
            {
                x = MainCanvas.centerX;
            } else
            {
                x = MainCanvas.centerX - 200;
            }
        }
        state = newState;
        stateTicks = 0;
    }

     static {
             // On class load this registers the class and, through cinitclone, adds one value to
             // IntRegistry.
             Static.regClass(48);
             cinitclone();
      }
     public static void init() {}
     public static void cinitclone()
     {
             IntRegistry.addValue(0);
             init();
     }
     /**
      * Drops the shared static buffers and zeroes lastTimestamp; instance state is left untouched.
      */
     public static void clears() {
             pixelBuffer = null;
             byteBuffer = null;
             lastTimestamp = 0L;
     }
}
