/*
 * Builds a path-steering object from a tick count, variant, position, turn direction and optional
 * creatures, always giving it weight 1 and a fresh 15-slot tier table. Every constructor sets its
 * fields first and calls applyState last, so applyState sees the full state. One constructor looks
 * up a creature by id and kind, and removes itself at once if none is found. A static palette of
 * three colour rows is shared by all instances and built when the class loads.
 */
package game22;

public final class BoardView extends PathSteerer
{
  private int index = 0;
  private long startTime;
  private int spawnX = 0;
  private int spawnY;
  private byte variant = 0;
  private int[] offsets;
  private ObjectList bullets = new ObjectList();
  private int[] frames;
  private int frameIndex = 0;
  private int burstCount;
  private int[] frameCodes;
  private int[][] frameLinks;
  private ObjectList extraItems = new ObjectList();
  private int delay;
  private boolean active = true;
  /**
   * Shared by every instance: three rows of three ints each, replaced as a whole whenever
   * initColors runs.
   */
  private static int[][] colorPalette;
  private int[] colors;
  private int count2;
  private int count;
  private Creature4 target;
  private int height;
  static {
    // Registration runs before cinitclone, so the palette is already built by the time any
    // constructor can run.
    Static.regClass(56);
    BoardView.cinitclone();
  }

  public static void initColors() {
    BoardView.colorPalette = new int[][] { { -466912, -479160, -1 }, { -9732096, -4133256, -1 },
                                          { -14369793, -4790017, -1 } };
  }
  /**
   * Adds 108 to IntList, then rebuilds the palette; a second call adds again and swaps in new
   * arrays.
   */
  public static void cinitclone() {
    IntList.add(108);
    BoardView.initColors();
  }
  
  public BoardView(short tickCount, byte variant, int posX, int posY, int delay, byte direction, final Creature4 Creature4) {
    // three consecutive slots share one tier: 0-2 -> 0, 3-5 -> 1, ..., 12-14 -> 4
    int[] table = new int[15];
    table[3] = 1;
    table[4] = 1;
    table[5] = 1;
    table[6] = 2;
    table[7] = 2;
    table[8] = 2;
    table[9] = 3;
    table[10] = 3;
    table[11] = 3;
    table[12] = 4;
    table[13] = 4;
    table[14] = 4;
    // Each instance gets its own table; slots 0-2 keep the default value 0.
    this.offsets = table;
    this.count2 = 0;
    this.phase = 0;
    this.tickCount = tickCount;
    this.variant = variant;
    this.posX = posX;
    this.posY = posY;
    this.turnDirection = direction;
    this.delay = delay;
    // startTime is taken only in constructors that also receive a delay.
    this.startTime = MainCanvas.lastTimeMillis;
    this.targetB = Creature4;
    this.weight = 1;
    this.applyState();
  }
  
  /**
   * Same as the delayed form, but delay and startTime stay 0 and no anchor is set.
   */
  public BoardView(short tickCount, byte variant, int posX, int posY, byte direction, final Creature4 Creature4) {
    int[] table = new int[15];
    table[3] = 1;
    table[4] = 1;
    table[5] = 1;
    table[6] = 2;
    table[7] = 2;
    table[8] = 2;
    table[9] = 3;
    table[10] = 3;
    table[11] = 3;
    table[12] = 4;
    table[13] = 4;
    table[14] = 4;
    this.offsets = table;
    this.count2 = 0;
    this.phase = 0;
    this.tickCount = tickCount;
    this.variant = variant;
    this.posX = posX;
    this.posY = posY;
    this.turnDirection = direction;
    this.targetB = Creature4;
    this.weight = 1;
    this.applyState();
  }
  
  /**
   * Position-only form: tickCount 169, variant 0, direction 0, and no targetB.
   */
  public BoardView(final int x, final int y) {
    int[] table = new int[15];
    table[3] = 1;
    table[4] = 1;
    table[5] = 1;
    table[6] = 2;
    table[7] = 2;
    table[8] = 2;
    table[9] = 3;
    table[10] = 3;
    table[11] = 3;
    table[12] = 4;
    table[13] = 4;
    table[14] = 4;
    this.offsets = table;
    this.count2 = 0;
    this.phase = 0;
    this.tickCount = 169;
    this.variant = 0;
    this.posX = x;
    this.posY = y;
    this.turnDirection = 0;
    this.weight = 1;
    this.applyState();
  }
  
  /**
   * Adds an explicit anchor, set before applyState so it sees the anchor.
   */
  public BoardView(short tickCount, byte variant, int posX, int posY, int anchorX, int anchorY, byte direction, final Creature4 Creature4) {
    int[] table = new int[15];
    table[3] = 1;
    table[4] = 1;
    table[5] = 1;
    table[6] = 2;
    table[7] = 2;
    table[8] = 2;
    table[9] = 3;
    table[10] = 3;
    table[11] = 3;
    table[12] = 4;
    table[13] = 4;
    table[14] = 4;
    this.offsets = table;
    this.count2 = 0;
    this.phase = 0;
    this.tickCount = tickCount;
    this.variant = variant;
    this.posX = posX;
    this.posY = posY;
    this.anchorX = anchorX;
    this.anchorY = anchorY;
    this.turnDirection = direction;
    this.targetB = Creature4;
    this.weight = 1;
    this.applyState();
  }
  
  /**
   * The owner goes to targetB, while the creature to follow is found by id and kind.
   */
  public BoardView(short tickCount, byte variant, int posX, int posY, short creatureId, byte creatureKind, byte direction, final Creature4 owner, int delay) {
    int[] table = new int[15];
    table[3] = 1;
    table[4] = 1;
    table[5] = 1;
    table[6] = 2;
    table[7] = 2;
    table[8] = 2;
    table[9] = 3;
    table[10] = 3;
    table[11] = 3;
    table[12] = 4;
    table[13] = 4;
    table[14] = 4;
    this.offsets = table;
    this.count2 = 0;
    this.phase = 0;
    this.tickCount = tickCount;
    this.variant = variant;
    this.posX = posX;
    this.posY = posY;
    this.turnDirection = direction;
    this.targetB = owner;
    this.target = Creature4.lookup((int) creatureId, creatureKind);
    // without a creature to follow this object is discarded
    if (this.target == null) {
      // Returning here skips delay, startTime, the anchor, weight and applyState.
      this.remove();
      return;
    }
    this.delay = delay;
    this.startTime = MainCanvas.lastTimeMillis;
    // The anchor is copied from the target before updateDirection runs, so the direction is worked
    // out from the target's current anchor.
    this.anchorX = this.target.anchorX;
    this.anchorY = this.target.anchorY;
    this.updateDirection();
    this.weight = 1;
    this.applyState();
  }
}
