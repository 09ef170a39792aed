/*
 * Runs one of two battle figures: side 1 stands at GameLoop.centerX and the other stands 200
 * pixels to its left, and each lunges toward the other. update drives a state machine counted by
 * stateTimer (0 rest, 1 lunge and return, 2 recoil, 3 drop to the ground), a slow vertical sway,
 * and the Chaser effects attached to the figure. setState is how states are started from outside,
 * and a lunge uses it to knock back each opposing Fighter in GameWorld.menuSteal and hang hit
 * effects on it. draw renders the part table for the current state, then those effects.
 */
package unnamed;

public class Fighter {
  public static int[] cachedInts;
  public static byte[] cachedBytes;
  public static long cachedTime;

  /**
   * The constructor tests only for 1, so any other value gets the left-hand layout; opponents are
   * found by comparing this field.
   */
  public int side;

  private int posX;
  private int posY;
  /**
   * Vertical draw offset added to every part; update moves it between 0 and 4.
   */
  private int swing;
  /**
   * Row offset into frames: 0 for the left figure and 4 for side 1, so frames[animBase + state]
   * picks that figure's rows for the current state.
   */
  private int animBase;
  /**
   * Starts at 1 so the first sway climbs one pixel per step; later it is 0 or plus or minus 4.
   */
  private int swingStep;
  /**
   * Pixels per lunge tick: +16 for the left figure and -16 for side 1.
   */
  private int moveStep;
  /**
   * Recoil push per tick, opposite in sign to moveStep, so a hit figure is pushed away from its
   * opponent.
   */
  private int slideStep;
  /**
   * Ticks since setState last ran; update's own returns to state 0 do not reset it.
   */
  private int stateTimer;
  public int hitHeight;

  public int attackRange;
  /**
   * Per-tick drop while falling; it grows by 2 each tick and setState resets it to 10.
   */
  private int fallSpeed;
  /**
   * Resting y where a fall stops: 35 for side 1, 40 otherwise.
   */
  private int groundY;
  private int state;
  public int strength;
  public int agility;
  public int defense;
  public int luck;
  public int lastDamage;

  public String fighterName;

  private ObjectList actors;
  // per animation state: image id, x offset, y offset of each part
  private int[][][] frames;

  static {
    Static.regClass(48);
    cinitclone();
  }

  public Fighter() {
  }

  /**
   * Adds with byte wraparound, so 100 + 100 is stored as -56; an empty array gives 0.
   */
  public static byte byteSum(byte[] bs) {
    byte b = 0;
    for (int i = 0; i < bs.length; i++) {
      b += bs[i];
    }
    return b;
  }

  /**
   * 0 when GameMap.pathMode is 5, otherwise 3.
   */
  public static byte pathModeCode() {
    return (byte) (GameMap.pathMode == 5 ? 0 : 3);
  }

  public Fighter(byte id) {
    swingStep = 1;
    hitHeight = 54;
    state = 0;
    strength = 10;
    agility = 20;
    defense = 10;
    luck = 10;
    fighterName = "";
    actors = new ObjectList((byte)0);
    frames = new int[][][] {

                                                 new int[][] {
                                                { 0,0,62}, { 1,130,58}, { 2,17,74}, { 3,149,92}
                                                 },
                                                 new int[][] {
                                                { 0,0,62}, { 3,140,32}, { 4,80,64}, { 5,65,17}
                                                 },
                                                 new int[][] {
                                                { 0,0,62}, { 2,17,74}, { 3,144,50}, { 4,80,64}
                                                 },
                                                 new int[][] {
                                                { 0,0,62}, { 1,130,58}, { 2,17,74}, { 3,149,92}
                                                 },

                                                 new int[][] {
                                                { 6,52,73}, { 7,82,70}, { 8,28,18}, { 9,149,95}
                                                 },
                                                 new int[][] {
                                                { 6,52,73}, { 9,149,95}, { 10,-77,65}, { 11,79,65}
                                                 },
                                                 new int[][] {
                                                { 6,52,73}, { 9,149,95}, { 12,47,42}, { 13,83,73}
                                                 },
                                                 new int[][] {
                                                { 6,52,73}, { 9,149,95}, { 12,47,42}, { 13,83,73}
                                                 }

    };
    side = id;
    if (id == 1) {
      animBase = 4;
      posX = GameLoop.centerX;
      // Both figures start 40 above the top; posY changes only in state 3, which drops them to
      // groundY.
      posY = -40;
      moveStep = -16;
      slideStep = 2;
      attackRange = 70;
      fighterName = "Brogy";
      fallSpeed = 10;
      groundY = 35;
      return;
    }
    posX = GameLoop.centerX - 200;
    posY = -40;
    moveStep = 16;
    slideStep = -2;
    attackRange = 42;
    fighterName = "Dorry";
    groundY = 40;
    fallSpeed = 10;
  }

  /**
   * voffset shifts parts and effects alike horizontally; a part whose cached image is missing is
   * skipped for this frame.
   */
  public void draw(Painter g, int voffset) {
    for (int i = 0; i < frames[animBase + state].length; i++) {
      CachedImage temp;
      if ((temp = ImageCache.fetch((short)frames[animBase + state][i][0], (short)0)) != null &&
        temp.image != null)
      {
        g.drawImage(temp.image, posX + voffset + frames[animBase + state][i][1], posY + swing + frames[animBase + state][i][2],
                    0);
      }
    }
    for (int i = 0; i < actors.size(); i++) {
      Chaser m = (Chaser) actors.get(i);
      m.renderAt(g, voffset, 0);
    }
  }

  public void update() {
    for (int i = 0; i < actors.size(); i++) {
      Chaser m = (Chaser) actors.get(i);
      m.advance();
      if (m.locked) {
        actors.remove(m);
        // Stepping i back after a removal keeps the element that shifts into slot i from being
        // skipped.
        i--;
      }
    }
    // The sway advances every 5th frame, or every 10th while falling. From step 1 it climbs 1, 2,
    // 3, 4 and stops; after that each sway tick has an even chance to choose -4 or +4, so swing
    // flips between 4 and 0.
    if ( (MainCanvas.frameCounter % 5 == 0 && state != 3) || (MainCanvas.frameCounter % 10 == 0 && state == 3)) {
      swing += swingStep;
      if (swingStep > 0) {
        if (swing >= 4) {
          swingStep = 0;
        }
      }
      else if (swingStep < 0) {
        if (swing <= 0) {
          swingStep = 0;
        }
      }
      else if (MathUtil.randomBelow(2) == 0) {
        if (swing > 0) {
          swingStep = -4;
        }
        else {
          swingStep = 4;
        }
      }
    }
    // Lunge: ticks 0 to 4 move 5 × 16 = 80 pixels toward the opponent, tick 2 lands the hit, ticks
    // 5 to 7 hold, ticks 8 to 11 return only 64 pixels, and tick 12 snaps posX home to close the
    // 16-pixel gap.
    if (state == 1) {
      if (stateTimer < 5) {
        posX += moveStep;
        if (stateTimer == 2) {
          // Each fighter in the shared list on another side is put into recoil and gets two
          // bubbles and a label showing this fighter's lastDamage, placed at fixed screen points
          // chosen by this fighter's side.
          for (int i = 0; i < GameWorld.menuSteal.size(); i++) {
            Fighter f;
            if ( (f = (Fighter)GameWorld.menuSteal.get(i)).side != side) {
              f.setState((byte) 2);
              Fighter m = f;
              if (side == 0) {
                m.actors.add(GameWorld.addBubble( (short) 100, GameLoop.centerX + 100, 60, (byte) 2));
                m.actors.add(GameWorld.addBubble( (short) 100, GameLoop.centerX + 115, 66, (byte) 2));
                FloatingLabel l = new FloatingLabel("-" + this.lastDamage, GameLoop.centerX + 100, 60, 2);
                m.actors.add(l);
              }
              else {
                m.actors.add(GameWorld.addBubble( (short) 100, GameLoop.centerX - 50, 40, (byte) 0));
                m.actors.add(GameWorld.addBubble( (short) 100, GameLoop.centerX - 65, 45, (byte) 0));
                FloatingLabel l = new FloatingLabel("-" + this.lastDamage, GameLoop.centerX - 50, 40, 2);
                m.actors.add(l);
              }
            }
          }
        }
      }
      else if (stateTimer >= 8 && stateTimer < 12) {
        posX -= moveStep;
      }
      else if (stateTimer >= 12) {
        state = 0;
        if (side == 1) {
          posX = GameLoop.centerX;
        }
        else {
          posX = GameLoop.centerX - 200;
        }
      }
    }
    else if (state == 2) {
      // Recoil: three ticks pushed by slideStep and three back, so with a step of 2 the figure
      // moves 6 pixels and returns before tick 6 resets it home.
      if (stateTimer < 3) {
        posX += slideStep;
      }
      else if (stateTimer < 6) {
        posX -= slideStep;
      }
      else if (stateTimer >= 6) {
        state = 0;
        if (side == 1) {
          posX = GameLoop.centerX;
        }
        else {
          posX = GameLoop.centerX - 200;
        }
      }
    }
    else if (state == 0) {
      // At rest the position is snapped home every 100 frames.
      if (MainCanvas.frameCounter % 100 == 0) {
        if (side == 1) {
          posX = GameLoop.centerX;
        }
        else {
          posX = GameLoop.centerX - 200;
        }
      }
    }
    else if (state == 3 && posY < groundY) {
      fallSpeed += 2;
      posY += fallSpeed;
      if (posY > groundY) {
        posY = groundY;
      }
    }
    stateTimer++;
  }

  /**
   * State 3 is final: once it is entered, every later request is ignored. A request for 3 is
   * always taken. Any other request is taken only from state 0 or 2, so a lunge in progress can be
   * cut short only by a fall. Leaving recoil early first snaps posX home, because the slide may be
   * half done.
   */
  public void setState(byte newstate) {
    if (state == 3) {
      return;
    }
    if (newstate == 3) {
      state = newstate;
      stateTimer = 0;
      fallSpeed = 10;
      return;
    }
    else {
      switch (state) {
      case 0:
        break;
      case 2:
        if (side == 1) {
          posX = GameLoop.centerX;
        }
        else {
          posX = GameLoop.centerX - 200;
        }
        break;
      default:
        return;
      }
    }
    state = newstate;
    stateTimer = 0;
    return;
  }

  public static void staticInit() {
  }

  public static void cinitclone() {
    RuntimeInit.init(0);
    staticInit();
  }

  public static void clears() {
    cachedInts = null;
    cachedBytes = null;
    cachedTime = 0L;
  }

}
