package game14;

public final class BossPatternController extends SteeringAgent {

  /** Current attack variant. */
  private byte variant = 0;

  /** Active projectiles created by the current pattern. */
  private ObjectList bullets = new ObjectList();

  /** Temporary integer storage used by several attack patterns. */
  private int frameOffset = 0;

  /** Temporary pattern index, slot, and counter used by several attacks. */
  private int frameIndex = 0;
  private int frameCount;

  /** Parent character that owns this helper instance. */
  private Character target3;

  /** Helper table used by individual attack-specific routines. */
  private int[][] frameGroups;

  /** Temporary color table used by pattern-specific effects. */
  private int[] colors;

  /**
   * Starts a dialogue on the owner, sets up the four animations and spawns the owner's effect.
   */
  private void resetPlayer() {
    GameScene2.spawnSnow();
    Action action = new Action((short)9999, (short)265);
    target3.state = 2;
    target3.dialogue = new Dialogue(action, target3, null);
    // The local player's started flag is cleared only when the owner is the session character.
    if (target3 == GameScene2.session) {
      LocalPlayer.started = false;
    }
    imageNorth = new Animation(396, 20, 20);
    imageEast = new Animation(393, 110, 110);
    imageSouth = new Animation(394, 126, 41);
    imageWest = new Animation(395, 69, 32);
    lastMoveTime = GameCanvas.lastFrameTime;
    maxSteps = 190;
    // The original position is recorded here because x and y are shifted right after.
    turnCount = x;
    lastTurn = y + 24;
    x = x - 30;
    y = y - 60;
    speedY = -2;
    speedX = 0;
    GameScene2.spawnEffect((short)163, 0, target3.posX, target3.posY, target3.typeId, target3.kind, (byte) 0, target3);
  }

  /**
   * Picks one of four on/off frame tables at random and places the pattern near the owner.
   */
  private void buildShape() {
    imageNorth = new Animation(388, 8, 7, 4);
    imageEast = new Animation(389, 11, 11, 2);
    unusedLimit = TrigMath.randomBelow(2);
    int[][] groups = new int[4][];
    int[] group = new int[16];
    group[0] = 1;
    group[1] = 1;
    group[2] = 1;
    group[3] = 1;
    group[5] = 1;
    group[7] = 1;
    group[8] = 1;
    group[9] = 1;
    group[10] = 1;
    group[11] = 1;
    group[13] = 1;
    group[15] = 1;
    groups[0] = group;
    group = new int[8];
    group[0] = 1;
    group[1] = 1;
    group[2] = 1;
    group[3] = 1;
    group[5] = 1;
    group[7] = 1;
    groups[1] = group;
    group = new int[13];
    group[0] = 1;
    group[1] = 1;
    group[2] = 1;
    group[4] = 1;
    group[6] = 1;
    group[7] = 1;
    group[8] = 1;
    group[10] = 1;
    group[12] = 1;
    groups[2] = group;
    group = new int[25];
    group[0] = 1;
    group[1] = 1;
    group[2] = 1;
    group[4] = 1;
    group[6] = 1;
    group[7] = 1;
    group[8] = 1;
    group[10] = 1;
    group[12] = 1;
    group[13] = 1;
    group[14] = 1;
    group[16] = 1;
    group[18] = 1;
    group[19] = 1;
    group[20] = 1;
    group[22] = 1;
    group[24] = 1;
    groups[3] = group;
    frameGroups = groups;
    
    x = target3.posX + TrigMath.randomNonZero(10);
    y = target3.posY - target3.spriteHeight / 2 - TrigMath.randomBelow(10);
    speedY = -2;
    speedX = TrigMath.randomNonZero(3);
    
    frameOffset = -3 + TrigMath.randomBelow(6);
    frameIndex = TrigMath.randomBelow(frameGroups.length);
    // frameCount must match the table picked on the previous line.
    frameCount = frameGroups[frameIndex].length;
    // Duration is 25 plus the chosen table's length, so the 25-entry table gives maxSteps 50 and
    // the 8-entry one gives 33.
    maxSteps = 25 + frameGroups[frameIndex].length;
    if (TrigMath.randomBelow(5) == 0) {
      pathLength = -1;
    }
  }

  /**
   * Spawns four sprites beside the owner, moving away in the direction it faces.
   */
  private void spawnItems() {
    imageNorth = new Animation(388, 8, 7, 4);
    for (int i = 0; i < 4; i++) {
      MovingSprite sprite;
      (sprite = new MovingSprite()).posX = target3.posX + TrigMath.randomNonZero(5);
      // Sprites are stacked 10 units apart, plus a frame-dependent shift of 0 to 12 units.
      sprite.posY = target3.posY - target3.spriteHeight + 3 + i * 10 + TrigMath.randomNonZero(3) + GameCanvas.frameCount % 5 * 3;
      sprite.velocityX = -(2 + TrigMath.randomBelow(2));
      sprite.spriteFrame = 0;
      if (target3.facing == 0) {
        sprite.velocityX = 2 + TrigMath.randomBelow(2);
        sprite.spriteFrame = 2;
      }
      // Advances the start by four steps of its own velocity, e.g. velocityX -3 moves it 12 units
      // left.
      sprite.posX += sprite.velocityX << 2;
      if (TrigMath.randomBelow(4) == 0) {
        sprite.fadeLimit = TrigMath.randomBelow(4);
      }
      else {
        sprite.fadeLimit = 2 + TrigMath.randomBelow(2);
      }
      sprite.velocityY = -1;
      bullets.add(sprite);
    }
    maxSteps = 17;
    // Unlike buildShape, pathLength is cleared in four of five draws.
    if (TrigMath.randomBelow(5) != 0) {
      pathLength = -1;
    }
  }

  /**
   * Lays out projectiles and visual effects for a ring-shaped pattern.
   */
  private void layoutRing() {
    int i;
    colors = new int[] {
      -1436848,
      -2322885,
      -462555,
      -12913881,
      -14176781,
      -15437743,
      -3595841
    };
    // The radius must be set before the loop reads it; trig results are divided by 1000 first.
    scale = 40;
    maxSteps = 20;
    pathLength = -1;
    i = 270;
    // five sprites spaced 72 degrees apart around the current position
    for (int j = 0; j < 5; j++) {
      MovingSprite sprite;
      (sprite = new MovingSprite()).spriteFrame = i;
      sprite.posX = TrigMath.cos(TrigMath.normalizeAngle(sprite.spriteFrame)) * scale / 1000 + x;
      sprite.posY = TrigMath.sin(TrigMath.normalizeAngle(sprite.spriteFrame)) * scale / 1000 + y;
      bullets.add(sprite);
      i += 72;
    }
    if (tickCount == 155) {
      imageNorth = new Animation(220, 9, 9, 4);
    }
  }

  /**
   * Sets up a horizontal sweep and fills the waypoint table according to the variant.
   */
  private void buildTileTable() {
    active = 1;
    if (facing == 2) {
      active = -1;
    }
    imageNorth = new Animation(274, 23, 74, 3);
    // Reset before the variant check so only variant 1 selects the 20-entry table; every other
    // variant gets the 23-entry one.
    unusedLimit = 0;
    speedX = active * 12;
    // turnCount keeps the starting x before x is pulled 24 units back against the sweep direction,
    // e.g. facing 2 gives active -1, speedX -12 and x = start + 24.
    turnCount = x;
    x = turnCount - active * 24;
    maxSteps = 20;
    if (variant == 1) {
      imageEast = new Animation(273, 24, 24, 4);
      unusedLimit = 1;
    }
    if (unusedLimit == 0) {
      int[] tiles = new int[23];
      tiles[0] = 1;
      tiles[2] = 1;
      tiles[4] = 1;
      tiles[7] = 1;
      tiles[8] = 1;
      tiles[9] = 2;
      tiles[10] = 2;
      tiles[11] = 2;
      tiles[12] = 2;
      tiles[13] = 2;
      tiles[14] = 2;
      tiles[15] = 2;
      tiles[16] = 2;
      tiles[17] = 2;
      tiles[18] = 2;
      tiles[19] = 2;
      tiles[20] = 2;
      tiles[21] = 2;
      tiles[22] = 2;
      waypoints = tiles;
    }
    else {
      int[] tiles = new int[20];
      tiles[0] = 1;
      tiles[2] = 1;
      tiles[4] = 1;
      tiles[7] = 1;
      tiles[8] = 2;
      tiles[9] = 2;
      tiles[10] = 3;
      tiles[11] = 3;
      tiles[12] = 4;
      tiles[13] = 4;
      tiles[14] = 4;
      tiles[15] = 4;
      tiles[16] = 4;
      tiles[17] = 4;
      tiles[18] = 4;
      tiles[19] = 4;
      waypoints = tiles;
    }
  }

}
