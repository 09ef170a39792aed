/*
 * Models one of two battle combatants; the team value picks its side, home position, sprite rows
 * and the sign of its movement steps. update runs once per frame: it ticks and prunes child
 * effects, advances an idle bob, and drives a timer-based state machine. State 1 moves toward the
 * opponent and back. State 2 shakes in place. State 3 falls to a resting height and cannot be
 * left. On the third tick of state 1 the character pushes every character of the other team in
 * WorldScreen.characters into state 2. It also adds two effects and a label showing "-" plus its
 * own score to that character's children, which draw renders after the sprite parts.
 */
package game22;

public class Character {
  public int team;
  private int baseX;
  private int baseY;
  private int bobOffset;
  private int rowOffset;
  private int bobStep;
  private int moveStep;
  private int dashStep;
  private int stateTimer;
  public int height;
  public int width;
  private int fallSpeed;
  private int restY;
  private int state;
  public int hitX;
  public int hitY;
  public int hitWidth;
  public int hitHeight;
  public int score;
  public String name;
  private ObjectList children;
  private int[][][] frames;

  public static int[] cachedInts;
  public static byte[] cachedBytes;
  public static long cachedTime;

  static {
    Static.regClass(0x30);
    cinitclone();
  }

  public Character() {
  }

  /**
   * Additions wrap in byte range, so bytes 100 and 100 sum to -56.
   */
  public static byte sumBytes(byte[] bytes) {
    byte sum = 0;
    for (int i = 0; i < (int) bytes.length; i++) {
      sum = (byte) (((int) sum + (int) bytes[i]));
    }
    return sum;
  }

  public static byte defaultState() {
    // Gives 0 when TileMap.pathMode is 5, otherwise 3.
    return (byte) ((TileMap.pathMode == 5) ? 0 : 3);
  }

  public Character(byte team) {
    this.bobStep = 1;
    this.height = 54;
    this.state = 0;
    this.hitX = 10;
    this.hitY = 20;
    this.hitWidth = 10;
    this.hitHeight = 10;
    this.name = "";
    this.children = new ObjectList((byte) 0x00);
    // Per row (rowOffset + state): {image id, x offset, y offset} for each sprite part
    this.frames = new int[][][]{{{0, 0, 62}, {1, 130, 58}, {2, 17, 74}, {3, 149, 92}}, {{0, 0, 62}, {3, 140, 32}, {4, 80, 64}, {5, 65, 17}}, {{0, 0, 62}, {2, 17, 74}, {3, 144, 50}, {4, 80, 64}}, {{0, 0, 62}, {1, 130, 58}, {2, 17, 74}, {3, 149, 92}}, {{6, 52, 73}, {7, 82, 70}, {8, 28, 18}, {9, 149, 95}}, {{6, 52, 73}, {9, 149, 95}, {10, -77, 65}, {11, 79, 65}}, {{6, 52, 73}, {9, 149, 95}, {12, 47, 42}, {13, 83, 73}}, {{6, 52, 73}, {9, 149, 95}, {12, 47, 42}, {13, 83, 73}}};
    this.team = team;
    // Team 1 uses sprite rows 4 to 7 and moves left (negative moveStep); team 0 starts 200 px
    // further left, uses rows 0 to 3 and moves right.
    if (team == 1) {
      this.rowOffset = 4;
      this.baseX = GameCanvas.centerX;
      this.baseY = -40;
      this.moveStep = -16;
      this.dashStep = 2;
      this.width = 70;
      this.name = "Brogy";
      this.fallSpeed = 10;
      this.restY = 35;
    } else {
      this.baseX = GameCanvas.centerX - 200;
      this.baseY = -40;
      this.moveStep = 16;
      this.dashStep = -2;
      this.width = 42;
      this.name = "Dorry";
      this.restY = 40;
      this.fallSpeed = 10;
    }
  }

  public void draw(Painter g, int offsetX) {
    // The row is rowOffset + state, so state must stay within 0 to 3 to index the eight rows.
    // Parts whose image is not cached yet are skipped.
    for (int j = 0; (j < this.frames[(int) ((this.rowOffset + this.state))].length); j += 1) {
      SpriteFrame sprite;
      if (
        ((sprite = ImageCache.get((short) this.frames[(int) ((this.rowOffset + this.state))][j][0], (short) 0)) != null) &&
        (sprite.image != null)
      ) {
        g.drawImage(sprite.image, this.baseX + offsetX + this.frames[(int) ((this.rowOffset + this.state))][j][1], this.baseY + this.bobOffset + this.frames[(int) ((this.rowOffset + this.state))][j][2], 0);
      }
    }
    for (int j = 0; (j < this.children.size()); j += 1) {
      ((PathSteerer)this.children.get(j)).drawAt(g, offsetX, 0);
    }
  }

  public void update() {
    // Children reporting blocked are removed, and i is stepped back so the same index is checked
    // again.
    for (int i = 0; (i < this.children.size()); i += 1) {
      PathSteerer child;
      (child = (PathSteerer)this.children.get(i)).update();
      if (child.blocked) {
        this.children.remove(child);
        i -= 1;
      }
    }
    // The bob advances every 5 frames, or every 10 while in state 3. A moving bob stops on
    // reaching 4 or 0. A stopped bob has a coin-flip chance each tick to jump by 4 toward the
    // other end.
    if (((MainCanvas.frameCounter % 5) == 0) && (this.state != 3) || (((MainCanvas.frameCounter % 10) == 0) && (this.state == 3))) {
      this.bobOffset += this.bobStep;
      if (this.bobStep > 0) {
        if (this.bobOffset >= 4) {
          this.bobStep = 0;
        }
      }
      else if (this.bobStep < 0) {
        if (this.bobOffset <= 0) {
          this.bobStep = 0;
        }
      }
      else if (MathUtils.randomBelow(2) == 0) {
        if (this.bobOffset > 0) {
          this.bobStep = -4;
        }
        else {
          this.bobStep = 4;
        }
      }
    }
    // Lunge timeline: ticks 0-4 move 5 × 16 = 80 px, tick 2 applies the hit, ticks 5-7 hold, ticks
    // 8-11 return 4 × 16 = 64 px, and tick 12 snaps home to cover the remaining 16 px.
    if (this.state == 1) {
      if (this.stateTimer < 5) {
        this.baseX += this.moveStep;
        if (this.stateTimer == 2) {
          Character t;
          for (int i = 0; i < WorldScreen.characters.size(); i++) {
            t = (Character) WorldScreen.characters.get(i);
            if (t.team != this.team) {
              t.setState((byte) 2);
              if (this.team == 0) {
                t.children.add(WorldScreen.spawnEffect((short) 100, GameCanvas.centerX + 100, 60, (byte) 2));
                t.children.add(WorldScreen.spawnEffect((short) 100, GameCanvas.centerX + 115, 66, (byte) 2));
                DamageLabel label = new DamageLabel("-" + this.score, GameCanvas.centerX + 100, 60, 2);
                t.children.add(label);
              }
              else {
                t.children.add(WorldScreen.spawnEffect((short) 100, GameCanvas.centerX - 50, 40, (byte) 0));
                t.children.add(WorldScreen.spawnEffect((short) 100, GameCanvas.centerX - 65, 45, (byte) 0));
                DamageLabel label = new DamageLabel("-" + this.score, GameCanvas.centerX - 50, 40, 2);
                t.children.add(label);
              }
            }
          }
        }
      }
      else if ((this.stateTimer >= 8) && (this.stateTimer < 12)) {
        this.baseX -= this.moveStep;
      }
      else if (this.stateTimer >= 12) {
        this.state = 0;
        if (this.team == 1) {
          this.baseX = GameCanvas.centerX;
        }
        else {
          this.baseX = GameCanvas.centerX - 200;
        }
      }
    }
    else if (this.state == 2) {
      // The recoil moves dashStep for ticks 0-2 and back for ticks 3-5, then snaps home at tick 6.
      if (this.stateTimer < 3) {
        this.baseX += this.dashStep;
      }
      else if (this.stateTimer < 6) {
        this.baseX -= this.dashStep;
      }
      else if (this.stateTimer >= 6) {
        this.state = 0;
        if (this.team == 1) {
          this.baseX = GameCanvas.centerX;
        }
        else {
          this.baseX = GameCanvas.centerX - 200;
        }
      }
    }
    else if (this.state == 0) {
      // While idle, the position is re-snapped home every 100 frames, undoing any drift.
      if ((MainCanvas.frameCounter % 100) == 0) {
        if (this.team == 1) {
          this.baseX = GameCanvas.centerX;
        }
        else {
          this.baseX = GameCanvas.centerX - 200;
        }
      }
    }
    else if ((this.state == 3) && (this.baseY < this.restY)) {
      // Falling speeds up by 2 per tick and is clamped at restY. From baseY -40 with speed 10, the
      // first tick moves to -28.
      this.fallSpeed += 2;
      this.baseY += this.fallSpeed;
      if (this.baseY > this.restY) {
        this.baseY = this.restY;
      }
    }
    // The timer counts in every state, and setState restarts it from 0.
    this.stateTimer += 1;
  }

  public void setState(byte newState) {
    // State 3 is terminal, so every later request is ignored.
    if (this.state == 3) {
      return;
    }
    if (newState == 3) {
      this.state = newState;
      this.stateTimer = 0;
      this.fallSpeed = 10;
      return;
    }
    // During a lunge (state 1), new requests are ignored. During a recoil, the character snaps
    // home and restarts with the new state.
    if (this.state != 0) {
      if (this.state == 2) {
        if (this.team == 1) {
          this.baseX = GameCanvas.centerX;
        }
        else {
          this.baseX = GameCanvas.centerX - 200;
        }
      }
      else {
        return;
      }

    }
    this.state = newState;
    this.stateTimer = 0;
  }

  public static void loadStatics() {
  }

  public static void cinitclone() {
    IntList.add(0);
    loadStatics();
  }

  /**
   * Resets the shared static caches.
   */
  public static void clears() {
    cachedInts = null;
    cachedBytes = null;
    cachedTime = 0L;
  }

}
