/*
 * Actor is a SteeringAgent whose constructors copy position, duration (tickCount), variant, turn
 * state and owner into fields, then end by setting mode to 1 and calling setupState. Loading the
 * class registers id 56 and fills the shared frameTable. Two constructors record a delay with the
 * current GameCanvas.lastFrameTime as startTime. The target-based constructor resolves a Player3
 * first and takes a different path when none is found.
 */
package game10;

public final class Actor extends SteeringAgent {

  static {
    // Runs once at class initialization: the class is registered before initStaticData fills the
    // static table.
    Static.regClass(56);
    initStaticData();
  }


  private byte variant = 0;
  private ObjectList particles = new ObjectList();
  private ObjectList extraSprites = new ObjectList();
  private int animFrame = 0;
  private int lastIndex = 0;
  private int interval;
  private Player3 target;
  private boolean enabled = true;
  private int[] frameMap;
  private int[][] cellGrid;
  private long startTime;
  private int delay;
  private int[] offsets;
  private int count = 0;
  /**
   * Each value appears three times, so index i maps to i / 3; for example, index 7 gives 2.
   */
  private int[] frames = {0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4};
  private int frameIndex;

  private static int[][] frameTable;

  private int[] palette;

  /**
   * Each call replaces frameTable with a new array of three rows, and each row ends in -1.
   */
  public static void initPalette() {
    frameTable = new int[][] {
      { -466912, -479160, -1 },
      { -9732096, -4133256, -1 },
      { -14369793, -4790017, -1 },
    };
  }

  public static void initStaticData() {
    IntList.addValue(108);
    initPalette();
  }


  private int frameRow;
  private int count2;

  private int phase;

  /**
   * Uses a fixed tickCount of 169, variant 0 and turnState 0; owner is not set here.
   */
  public Actor(int x, int y) {
    frameRow = 0;
    stateTimer = 0;
    tickCount = 169;
    variant = 0;
    posX = x;
    posY = y;
    turnState = 0;
    mode = 1;
    setupState();
  }

  public Actor(short dur, byte bnd, int x, int y, byte tState, Player3 owner) {
    frameRow = 0;
    stateTimer = 0;
    tickCount = dur;
    variant = bnd;
    posX = x;
    posY = y;
    turnState = tState;
    this.owner = owner;
    mode = 1;
    setupState();
  }

  public Actor(short dur, byte bnd, int x, int y, int initDelay, byte tState, Player3 owner) {
    frameRow = 0;
    stateTimer = 0;
    tickCount = dur;
    variant = bnd;
    posX = x;
    posY = y;
    turnState = tState;
    delay = initDelay;
    startTime = GameCanvas.lastFrameTime;
    this.owner = owner;
    mode = 1;
    setupState();
  }

  public Actor(short dur, byte bnd, int x, int y, int gx, int gy,
               byte tState, Player3 owner) {
    frameRow = 0;
    stateTimer = 0;
    tickCount = dur;
    variant = bnd;
    posX = x;
    posY = y;
    cellX = gx;
    cellY = gy;
    turnState = tState;
    this.owner = owner;
    mode = 1;
    setupState();
  }

  public Actor(short dur, byte bnd, int x, int y, short tgtIdx, byte tgtType,
               byte tState, Player3 owner, int initDelay) {
    frameRow = 0;
    stateTimer = 0;
    tickCount = dur;
    variant = bnd;
    posX = x;
    posY = y;
    turnState = tState;
    this.owner = owner;
    // When no Player3 matches, onStart runs and the constructor returns early, so delay,
    // startTime, the cell fields and mode are not set here and setupState is not called.
    target = Player3.of(tgtIdx, tgtType);
    if (target == null) {
      onStart();
      return;
    }
    delay = initDelay;
    startTime = GameCanvas.lastFrameTime;
    cellX = target.x;
    cellY = target.y;
    updateTurnState();
    mode = 1;
    setupState();
  }


} // end class Actor
