/*
 * Animates one of two opposing combatants. The byte constructor puts it at its side's home x and
 * sets its reach and name; update runs once per tick, and draw renders the parts of the current
 * pose plus its attached effects. The pose row is frameBase + state, so side 1 uses rows 4–7 and
 * the other side uses rows 0–3. State 0 idles; state 1 lunges and, on its third tick, pushes every
 * other-side fighter in GameScreen3.fighters toward state 2 with hit effects; state 2 shakes;
 * state 3 falls to landY and then refuses any further change.
 */
package game15;

public class Fighter
{
  public static int[] sharedInts;
  public static byte[] sharedBytes;
  public static long sharedTime;
  public int side;
  private int baseX;
  private int baseY;
  /**
   * Vertical idle bob added to every part's y; update keeps it between 0 and 4.
   */
  private int bobOffset;
  private int frameBase;
  private int bobSpeed;
  private int stepX;
  private int dashStep;
  /**
   * Ticks since the state was entered through setState, which resets it to 0; update's own return
   * to state 0 leaves it running.
   */
  private int stateTime;
  public int bodyHeight;
  public int reach;
  private int velocityY;
  private int landY;
  private int state;
  public int hurtboxW;
  public int hurtboxH;
  public int hurtboxOffsetX;
  public int hurtboxOffsetY;
  public int score;
  public String name;
  private ObjectList effects;
  private int[][][] frames;
  
  static {
    Static.regClass(48);
    cinitclone();
  }
  
  public Fighter() {}
  
  public Fighter(byte side) {
    bobSpeed = 1;
    bodyHeight = 54;
    state = 0;
    hurtboxW = 10;
    hurtboxH = 20;
    hurtboxOffsetX = 10;
    hurtboxOffsetY = 10;
    name = "";
    effects = new ObjectList((byte) 0);
    // Per pose: sprite id, x offset and y offset of each body part
    this.frames = new int[][][] {
      { { 0, 0, 62 }, { 1, 130, 58 }, { 2, 17, 74 }, { 3, 149, 92 } },
      { { 0, 0, 62 }, { 3, 140, 32 }, { 4, 80, 64 }, { 5, 65, 17 } },
      { { 0, 0, 62 }, { 2, 17, 74 }, { 3, 144, 50 }, { 4, 80, 64 } },
      { { 0, 0, 62 }, { 1, 130, 58 }, { 2, 17, 74 }, { 3, 149, 92 } },
      { { 6, 52, 73 }, { 7, 82, 70 }, { 8, 28, 18 }, { 9, 149, 95 } },
      { { 6, 52, 73 }, { 9, 149, 95 }, { 10, -77, 65 }, { 11, 79, 65 } },
      { { 6, 52, 73 }, { 9, 149, 95 }, { 12, 47, 42 }, { 13, 83, 73 } },
      { { 6, 52, 73 }, { 9, 149, 95 }, { 12, 47, 42 }, { 13, 83, 73 } } };
    this.side = side;
  
    if (side == 1) {
      frameBase = 4;
      baseX = GameScreen2.centerX;
      baseY = -40;
      stepX = -16;
      dashStep = 2;
      reach = 70;
      name = "Brogy";
      velocityY = 10;
      landY = 35;
      return;
    }
    baseX = GameScreen2.centerX - 200;
    baseY = -40;
    stepX = 16;
    dashStep = -2;
    reach = 42;
    name = "Dorry";
    landY = 40;
    velocityY = 10;
  }
  
  public void draw(Painter g, int offsetX)
  {
    // Parts whose sprite ImageLoader has not yet produced are skipped, so a pose can draw only
    // partly.
    for (int i = 0; i < this.frames[(this.frameBase + this.state)].length; i++) {
      SpriteHandle pack;
      if ((pack = ImageLoader.getSprite((short)this.frames[(this.frameBase + this.state)][i][0], (short)0)) != null && pack.image != null) {
        g.drawImage(pack.image, this.baseX + offsetX + this.frames[(this.frameBase + this.state)][i][1], this.baseY + this.bobOffset + this.frames[(this.frameBase + this.state)][i][2], 0);
      }
    }
    
    for (int i = 0; i < this.effects.size(); i++) {
      ((Steering)this.effects.get(i)).drawAt(g, offsetX, 0);
    }
  }
  
  public void update()
  {
    for (int i = 0; i < this.effects.size(); i++) {
      Steering p = (Steering)this.effects.get(i);
      p.advance();
      if (p.blocked) {
        this.effects.remove(p);
        // Step back so the same index is checked again after the removal.
        i--;
      }
    }
    

    // The bob advances every 5 frames, or every 10 while falling. With the initial bobSpeed of 1
    // the offset climbs 0, 1, 2, 3, 4 and stops. Once stopped, each step has a one-in-two chance
    // of a 4-pixel jump to the other end.
    if (((GameMain.frameCounter % 5 == 0) && (this.state != 3)) || ((GameMain.frameCounter % 10 == 0) && (this.state == 3))) {
      this.bobOffset += this.bobSpeed;
      if (this.bobSpeed > 0) {
        if (this.bobOffset >= 4)
          this.bobSpeed = 0;
      }
      else if (this.bobSpeed < 0) {
        if (this.bobOffset <= 0)
          this.bobSpeed = 0;
      }
      else if (MathUtil.nextBelow(2) == 0) {
        if (this.bobOffset > 0) {
          this.bobSpeed = -4;
        }
        else {
          this.bobSpeed = 4;
        }
      }
    }
    
    if (this.state == 1) {
      int i;
      // Lunge timeline: forward steps on ticks 0–4, a pause on ticks 5–7, backward steps on ticks
      // 8–11, then a snap home at tick 12. For side 0 with stepX 16 that is +80, then -64, before
      // the snap.
      if (this.stateTime < 5) {
        this.baseX += this.stepX;
        // The hit happens once, on the third lunge tick; each target reacts only if its setState
        // accepts state 2.
        if (this.stateTime == 2) {
          for (i = 0; i < GameScreen3.fighters.size(); i++) {
            Fighter f;
            if ((f = (Fighter)GameScreen3.fighters.get(i)).side != this.side) {
              f.setState((byte)2);
              if (this.side == 0) {
                // Effect positions depend on the attacker's side: side 0 hits land near centerX +
                // 100 and side 1 hits near centerX - 50. The floating text shows this attacker's
                // score with a minus sign.
                f.effects.add(GameScreen3.spawnSteering((short)100, GameScreen2.centerX + 100, 60, (byte)2));
                f.effects.add(GameScreen3.spawnSteering((short)100, GameScreen2.centerX + 100 + 15, 66, (byte)2));
                FloatingItem p;
                f.effects.add(p = new FloatingItem(new StringBuffer("-").append(this.score).toString(), GameScreen2.centerX + 100, 60, 2));
              }
              else {
                f.effects.add(GameScreen3.spawnSteering((short)100, GameScreen2.centerX - 50, 40, (byte)0));
                f.effects.add(GameScreen3.spawnSteering((short)100, GameScreen2.centerX - 65, 45, (byte)0));
                FloatingItem p;
                f.effects.add(p = new FloatingItem(new StringBuffer("-").append(this.score).toString(), GameScreen2.centerX - 50, 40, 2));
              }
            }
          }
        }
      }
      else if ((this.stateTime >= 8) && (this.stateTime < 12)) {
        this.baseX -= this.stepX;
      }
      else if (this.stateTime >= 12) {
        this.state = 0;
        if (this.side == 1) {
          this.baseX = GameScreen2.centerX;
        }
        else {
          this.baseX = (GameScreen2.centerX - 200);
        }
      }
    }
    else if (this.state == 2) {
      // Shake: three ticks of dashStep one way, three back, then home and idle. dashStep points
      // opposite to this side's lunge direction.
      if (this.stateTime < 3) {
        this.baseX += this.dashStep;
      }
      else if (this.stateTime < 6) {
        this.baseX -= this.dashStep;
      }
      else if (this.stateTime >= 6) {
        this.state = 0;
        if (this.side == 1) {
          this.baseX = GameScreen2.centerX;
        }
        else {
          this.baseX = (GameScreen2.centerX - 200);
        }
      }
    }
    else if (this.state == 0) {
      // Idle fighters are snapped back to their home x every 100 frames.
      if (GameMain.frameCounter % 100 == 0) {
        if (this.side == 1) {
          this.baseX = GameScreen2.centerX;
        }
        else {
          this.baseX = (GameScreen2.centerX - 200);
        }
      }
    }
    else if ((this.state == 3) && 
      (this.baseY < this.landY)) {
      // Velocity grows by 2 before each move. For side 0, starting from the constructor's baseY of
      // -40 with velocity 10, the path is -28, -14, 2, 20, 40 and it stops at landY 40. Side 1
      // would also reach 40 on that step and be clamped to 35.
      this.velocityY += 2;
      this.baseY += this.velocityY;
      if (this.baseY > this.landY) {
        this.baseY = this.landY;
      }
    }
    



    this.stateTime += 1;
  }
  
  /**
   * State 3 is final, so every later call returns here. A request for 3 is always taken and
   * restarts the fall speed. Any other request is applied only from state 0 or 2: from 2 the x is
   * first snapped home and control falls through to the case 0 assignment. From state 1 the
   * request is dropped.
   */
  public void setState(byte s) {
    if (this.state == 3) {
      return;
    }
    
    switch ((int)(byte)s) {
    case 3: 
      this.state = s;
      this.stateTime = 0;
      this.velocityY = 10;
      return;
    

    default: 
      switch ((int)(byte)this.state) {
      case 2: 
        if (this.side == 1) {
          this.baseX = GameScreen2.centerX;
        }
        else {
          this.baseX = (GameScreen2.centerX - 200);
        }
        
      case 0: 
        this.state = s;
        this.stateTime = 0;
        break;
      }
      

      break;
    }
  }
  
  /**
   * Sums the bytes with wrap-around into a signed byte; an empty array gives 0.
   */
  public static byte checksum(byte[] b) {
    byte r = 0;
    
    for (int i = 0; i < b.length; i++) { r = (byte)(r + b[i]);
    }
    return r;
  }
  
  public static byte defaultTeam()
  {
    switch (TileMap.gameMode) {
    case 5: 
      return 0;
    }
    return 3;
  }
  
  public static void initStatics() {}
  
  public static void cinitclone() {
    IntList.add(0);
    initStatics();
  }
  
  public static void clears() {
    sharedInts = null;
    sharedBytes = null;
    sharedTime = 0L;
  }
}
