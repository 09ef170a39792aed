/*
 * Configures one visual action per call: most private setup methods assign SpriteFrames to
 * leftSprite, rightSprite or upSprite and set maxIter and other inherited fields. Most also fill
 * particles with Mover2 or Particle entries placed around posX and posY, with random steps and
 * health from MathUtil. The variant byte, and in two methods the inherited counter, chooses
 * between sprite sets, mover counts and mirrored directions. Several methods read aux2 or goal to
 * place the action relative to another Character, and some pass work to GameView to spawn
 * projectiles. The static colorTable is one slot for the whole class and is set to null by
 * clears().
 */
package game19;

/**
 * Actor action that sets up its sprite frames and spawns the movers
 * used by each of its attacks. {@code variant} selects the sub-variant
 * of an action.
 */
public final class ActorAction extends Pursuit {
  /** Selects the sub-variant of an action */
  private byte variant = 0;
  /** Movers spawned by this action */
  private ObjectList particles = new ObjectList();
  /**
   * Character that aux2-based methods aim at or align to; alignToTarget and fireBeam check it for
   * null, while aimAtTarget2 and setupChaser read it directly.
   */
  private Character aux2;
  /**
   * Per-step values filled by initShape and buildSegments; initShape sets maxIter to its length,
   * and buildSegments sets its mover's health to its length.
   */
  private int[] frameSequence;
  /** Per-tick offsets, rising then falling */
  private int[] offsets;
  /** Number of debris movers spawned */
  private int count2 = 0;
  /** Shared table, released by {@link #clears()} */
  private static int[][] colorTable;

  private void initIdle() {
    // The random value below 3 is stored in scale and picks one of three sprite sets: 0, 1, or
    // anything else.
    scale = MathUtil.randomBelow(3);
    if (scale == 0) {
      leftSprite = new SpriteFrames(108, 5);
    }
    else if (scale == 1) {
      leftSprite = new SpriteFrames(50, 3);
    }
    else {
      leftSprite = new SpriteFrames(113, 5);
    }
    maxIter = 10;
  }

  private void fireMirrorPair() {
    leftSprite = new SpriteFrames(78, 22, 28);
    // A single stepX is reused with opposite signs, so the two movers below travel in mirrored
    // directions, (stepX, -3) and (-stepX, 3).
    int stepX = MathUtil.randomSignedRange(1, 4);
    Mover2 mover2 = new Mover2(posX, posY);
    mover2.stepX = stepX;
    mover2.stepY = -3;
    mover2.health = MathUtil.randomRange(7, 12);
    particles.add(mover2);
    Mover2 mover3 = new Mover2(posX, posY);
    mover3.stepX = -stepX;
    mover3.stepY = 3;
    mover3.health = MathUtil.randomRange(7, 12);
    particles.add(mover3);
    // Variant 1 adds the two remaining diagonals, (-stepX, -3) and (stepX, 3), giving four
    // directions, with a longer health range of 10 to 14.
    if (variant == 1) {
      Mover2 mover4 = new Mover2(posX, posY);
      mover4.stepX = -stepX;
      mover4.stepY = -3;
      mover4.health = MathUtil.randomRange(10, 14);
      particles.add(mover4);
      Mover2 mover5 = new Mover2(posX, posY);
      mover5.stepX = stepX;
      mover5.stepY = 3;
      mover5.health = MathUtil.randomRange(10, 14);
      particles.add(mover5);
    }
  }

  private void fireScatter() {
    // In low graphics mode no movers are spawned; onStart() runs instead and the method returns
    // before choosing a sprite.
    if (GameMain.isLowGraphics()) {
      onStart();
      return;
    }
    if (variant == 3) {
      leftSprite = new SpriteFrames(109, 4);
    }
    else if (variant == 2) {
      leftSprite = new SpriteFrames(110, 5, 5);
    }
    else if (variant == 1) {
      leftSprite = new SpriteFrames(52, 5, 5);
    }
    else {
      leftSprite = new SpriteFrames(54, 5, 5);
    }
    int count = MathUtil.randomRange(4, 7);
    for (int index = 0; index < count; ++index) {
      Mover2 mover = new Mover2(posX + MathUtil.randomNonZero(5),
              posY + MathUtil.randomNonZero(5));
      mover.stepX = MathUtil.randomSignedRange(1, 5);
      mover.stepY = -7 + MathUtil.randomRange(1, 4);
      mover.health = MathUtil.randomRange(10, 14);
      // maxHealth is drawn below leftSprite.frameCount, so leftSprite must be assigned above
      // before this loop runs.
      mover.maxHealth = MathUtil.randomBelow(leftSprite.frameCount);
      particles.add(mover);
    }
  }

  private void fireSingle() {
    maxIter = 15;
    leftSprite = new SpriteFrames(66, 15, 55, 1);
    rightSprite = new SpriteFrames(67, 3, 25, 1);
    // posY is moved up by 150 before the mover is created, so the mover starts at the shifted
    // position and takes velY (30) as its stepY.
    posY -= 150;
    velY = 30;
    Mover2 mover = new Mover2(posX, posY);
    mover.stepY = velY;
    mover.level = 1;
    mover.maxHealth = 0;
    mover.health = 10;
    particles.add(mover);
  }

  private void fireRain() {
    maxIter = 15;
    leftSprite = new SpriteFrames(66, 15, 55, 1);
    rightSprite = new SpriteFrames(67, 3, 25, 1);
    for (int index = 0; index < 10; ++index) {
      Mover2 mover = new Mover2(posX + MathUtil.randomNonZero(20),
              posY - MathUtil.randomBelow(30) + 10);
      mover.stepY = -2 - MathUtil.randomBelow(4);
      mover.level = 0;
      // Reads rightSprite.frameCount, which depends on rightSprite being assigned before the loop.
      mover.maxHealth = MathUtil.randomBelow(rightSprite.frameCount);
      mover.health = MathUtil.randomRange(12, 20);
      particles.add(mover);
    }
  }

  private void fireGrid() {
    leftSprite = new SpriteFrames(199, 30, 16);
    maxIter = 10;
    for (int index = 0; index < 4; ++index) {
      Mover2 mover;
      (mover = new Mover2()).posX = posX + MathUtil.randomNonZero(10);
      mover.posY = posY + MathUtil.randomNonZero(5);
      // (index % 2 << 2) is 0 for even and 4 for odd indices, so the base stepX alternates between
      // -2 and +2 before the ±2 jitter.
      mover.stepX = -2 + (index % 2 << 2) + MathUtil.randomNonZero(2);
      mover.stepY = -1 + MathUtil.randomNonZero(3);
      mover.maxHealth = MathUtil.randomBelow(2);
      mover.health = MathUtil.randomRange(6, 10);
      particles.add(mover);
    }
  }

  private void fireBurst() {
    startTime = GameMain.lastTickMillis;
    leftSprite = new SpriteFrames(179, 54, 25);
    rightSprite = new SpriteFrames(121, 32, 32);
    // Sets startTime from the last tick and tier to 1000; the three movers get only posY, stepY
    // and maxHealth, and their posX is whatever the no-argument Mover2 constructor leaves.
    tier = 1000;
    for (int index = 0; index < 3; ++index) {
      Mover2 mover;
      (mover = new Mover2()).posY = -MathUtil.randomBelow(30);
      mover.stepY = MathUtil.randomSignedRange(3, 8);
      mover.maxHealth = 3 + MathUtil.randomBelow(3);
      particles.add(mover);
    }
  }

  private void fireCluster() {
    leftSprite = new SpriteFrames(51, 9, 9);
    rightSprite = new SpriteFrames(52, 5, 5);
    // Spawns between 25 and 40 movers with independent signed x and y steps, spreading them in all
    // directions from a ±6 cluster.
    int count = MathUtil.randomRange(25, 40);
    for (int index = 0; index < count; ++index) {
      Mover2 mover = new Mover2(posX + MathUtil.randomNonZero(6),
              posY + MathUtil.randomNonZero(6));
      mover.health = MathUtil.randomRange(20, 30);
      mover.stepX = MathUtil.randomSignedRange(1, 6);
      mover.stepY = MathUtil.randomSignedRange(1, 6);
      mover.maxHealth = MathUtil.randomBelow(3);
      particles.add(mover);
    }
  }

  private void fireZigzag() {
    maxIter = MathUtil.randomRange(12, 18);
    rightSprite = new SpriteFrames(220, 9, 9, 4);
    leftSprite = new SpriteFrames(221, 5, 5, 4);
    int count = MathUtil.randomRange(8, 12);
    for (int index = 0; index < count; ++index) {
      Mover2 mover;
      (mover = new Mover2()).posX = posX + MathUtil.randomNonZero(3);
      mover.posY = posY + MathUtil.randomNonZero(5);
      mover.maxHealth = MathUtil.randomBelow(4);
      mover.level = MathUtil.randomBelow(3);
      // randomSignedRange(1, 4) - 5 moves stepY down by 5, so for a ±1 to ±4 result stepY falls
      // between -9 and -1.
      mover.stepY = MathUtil.randomSignedRange(1, 4) - 5;
      mover.stepX = MathUtil.randomBelow(6);
      // Even indices negate stepX, so movers alternate between left and right drift.
      if (index % 2 == 0) {
        mover.stepX = -mover.stepX;
      }
      particles.add(mover);
    }
  }

  private void fireWave() {
    // Variant 0 recenters the action 60 left of screen centre; any other variant puts it 100 right
    // of centre, at a fixed posY of 40.
    if (variant == 0) {
      posX = MainCanvas.screenWidth / 2 - 60;
    }
    else {
      posX = MainCanvas.screenWidth / 2 + 100;
    }
    posY = 40;
    maxIter = MathUtil.randomRange(16, 22);
    leftSprite = new SpriteFrames(139, 10, 10);
    int count = MathUtil.randomRange(5, 9);
    for (int index = 0; index < count; ++index) {
      Mover2 mover;
      (mover = new Mover2()).posX = posX + MathUtil.randomNonZero(5);
      mover.posY = posY + MathUtil.randomNonZero(7);
      // maxHealth is limited by leftSprite.frameCount, so the sprite must be set before this loop.
      mover.maxHealth = MathUtil.randomBelow(leftSprite.frameCount);
      mover.level = MathUtil.randomBelow(2);
      mover.stepY = -MathUtil.randomRange(6, 9);
      mover.stepX = MathUtil.randomRange(1, 4);
      if (index % 2 == 0) {
        mover.stepX = -mover.stepX;
      }
      particles.add(mover);
    }
  }

  private void fireLine() {
    // Uses the same screen-based placement as fireWave, then spreads six rising movers ±30
    // horizontally.
    if (variant == 0) {
      posX = MainCanvas.screenWidth / 2 - 60;
    }
    else {
      posX = MainCanvas.screenWidth / 2 + 100;
    }
    posY = 40;
    leftSprite = new SpriteFrames(204, 7, 7);
    maxIter = 12;
    for (int index = 0; index < 6; ++index) {
      Mover2 mover;
      (mover = new Mover2(posX + MathUtil.randomNonZero(30),
              posY + MathUtil.randomNonZero(10))).health = MathUtil.randomRange(8, 11);
      mover.stepY = -MathUtil.randomRange(5, 7);
      particles.add(mover);
    }
  }

  private void initShape() {
    leftSprite = new SpriteFrames(210, 63, 75, 44, 52);
    // The 20-entry sequence is 0 at indices 0, 1 and 17 to 19, 1 at indices 2 to 4, 15 and 16, and
    // 2 at indices 5 to 14; maxIter takes its length of 20.
    int[] tempArray = new int[20];
    tempArray[2] = 1;
    tempArray[3] = 1;
    tempArray[4] = 1;
    tempArray[5] = 2;
    tempArray[6] = 2;
    tempArray[7] = 2;
    tempArray[8] = 2;
    tempArray[9] = 2;
    tempArray[10] = 2;
    tempArray[11] = 2;
    tempArray[12] = 2;
    tempArray[13] = 2;
    tempArray[14] = 2;
    tempArray[15] = 1;
    tempArray[16] = 1;
    frameSequence = tempArray;
    maxIter = frameSequence.length;
  }

  private void alignToTarget() {
    leftSprite = new SpriteFrames(207, 14, 14);
    rightSprite = new SpriteFrames(78, 22, 28);
    maxIter = 30;
    // With aux2 null the position is left unchanged and only the sprites and maxIter are set.
    if (aux2 != null) {
      if (variant == 0) {
        // Variant 0 sits 6 right of aux2, other variants 6 left, vertically 14 below the middle of
        // aux2's hitHeight.
        posX = aux2.x + 6;
      }
      else {
        posX = aux2.x - 6;
      }
      posY = aux2.y - aux2.hitHeight / 2 + 14;
    }
  }

  private void fireFan() {
    leftSprite = new SpriteFrames(204, 7, 7);
    maxIter = 12;
    for (int index = 0; index < 4; ++index) {
      Mover2 mover;
      (mover = new Mover2(posX + MathUtil.randomNonZero(20),
              posY + MathUtil.randomNonZero(10))).health = MathUtil.randomRange(8, 11);
      mover.stepY = -MathUtil.randomRange(5, 7);
      particles.add(mover);
    }
  }

  private void aimAtTarget2() {
    scaleDiv = 18;
    // scaleDiv is set before computeSize receives the offset from this action to aux2, so the new
    // divisor is in place for that call.
    computeSize(aux2.x - posX, aux2.y - posY, null);
    leftSprite = new SpriteFrames(10, 40, 47);
    rightSprite = new SpriteFrames(183, 20, 54);
  }

  private void fireBeam() {
    // With no aux2, only active is set to true; no sprite is assigned and no beam is added.
    if (aux2 != null) {
      posY -= 25;
      scaleDiv = 16;
      leftSprite = new SpriteFrames(188, 9, 16);
      Particle beamParticle = new Particle();
      // posY is raised by 25 first, so the beam runs from the shifted point to the middle of
      // aux2's hitHeight; the y offset also includes aux2.jumpHeight.
      Particle beam = computeSizeInto(aux2.x - posX,
              aux2.y - aux2.hitHeight / 2 - (posY - aux2.jumpHeight),
              beamParticle, posX, posY, aux2.x, aux2.y - aux2.hitHeight / 2);
      particles.add(beam);
    }
    else {
      active = true;
    }
  }

  private void fireSweep() {
    maxIter = 8;
    // A counter of 159 selects the alternate left sprite; both branches share the same right
    // sprite and spawn projectile type 59 toward goal.
    if (counter == 159) {
      leftSprite = new SpriteFrames(387, 24, 240);
      rightSprite = new SpriteFrames(26, 40, 20);
    }
    else {
      leftSprite = new SpriteFrames(24, 15, 240);
      rightSprite = new SpriteFrames(26, 40, 20);
    }
    GameView.spawnProjectile((short) 59, 0, posX, posY, direction, goal);
  }

  private void fireTwin() {
    leftSprite = new SpriteFrames(283, 22, 28);
    // Only a counter of 140 uses the three-argument right sprite; other values pass a fourth
    // argument of 5.
    if (counter == 140) {
      rightSprite = new SpriteFrames(78, 22, 28);
    }
    else {
      rightSprite = new SpriteFrames(78, 22, 28, 5);
    }
    // posX and posY are jittered first, so both movers jitter around the already shifted position.
    posX += MathUtil.randomNonZero(5);
    posY += MathUtil.randomNonZero(5);
    Mover2 mover5 = new Mover2(posX + MathUtil.randomNonZero(3), posY + MathUtil.randomNonZero(3));
    mover5.maxHealth = 0;
    particles.add(mover5);
    Mover2 mover6 = new Mover2(posX + MathUtil.randomNonZero(3), posY + MathUtil.randomNonZero(3));
    mover6.maxHealth = 1;
    particles.add(mover6);
    maxIter = MathUtil.randomRange(8, 20);
  }

  private void fireEffectRows() {
    // velX is 10 when direction is 2 and -10 otherwise; it sets how far each projectile line
    // extends.
    velX = -10;
    if (direction == 2) {
      velX = 10;
    }
    if (variant == 1) {
      leftSprite = new SpriteFrames(423, 32, 60);
    }
    else {
      leftSprite = new SpriteFrames(322, 32, 60);
    }
    facing = 1;
    maxIter = 12;
    // Variant 0 builds three rows 15 apart and variant 1 four rows 14 apart; other variants get
    // only the sprite, velX, facing and maxIter, with no movers or projectiles.
    if (variant == 0) {
      for (int index = 0; index < 3; ++index) {
        Mover2 mover;
        (mover = new Mover2(posX, posY - 15 + index * 15)).posX = direction == 2
                ? mover.posX - index * 6 : mover.posX + index * 6;
        mover.health = 12;
        particles.add(mover);
        int arg1 = mover.posX;
        if (direction == 2) {
          arg1 = arg1 + 10;
        }
        else {
          arg1 = arg1 - 10;
        }
        GameView.spawnProjectileLine((short) 62, 0, arg1, mover.posY - 17, arg1 + 12 * velX, mover.posY - 17, direction, goal);
      }
      return;
    }
    if (variant == 1) {
      for (int index = 0; index < 4; ++index) {
        Mover2 mover2;
        (mover2 = new Mover2(posX, posY - 21 + index * 14)).posX = direction == 2
                ? mover2.posX - index * 6 : mover2.posX + index * 6;
        mover2.health = 12;
        particles.add(mover2);
        int arg2 = mover2.posX;
        if (direction == 2) {
          arg2 = arg2 + 10;
        }
        else {
          arg2 = arg2 - 10;
        }
        GameView.spawnProjectileLine((short) 62, 0, arg2, mover2.posY - 17, arg2 + 12 * velX, mover2.posY - 17, direction, goal);
      }
    }
  }

  private void fireDebris() {
    leftSprite = new SpriteFrames(307, 4, 5, 6);
    int count = 20;
    // Low graphics halves the debris from 20 to 10, and count2 records the number actually
    // spawned.
    if (GameMain.isLowGraphics()) {
      count = 10;
    }
    count2 = count;
    for (int index = 0; index < count; ++index) {
      Mover2 mover2;
      (mover2 = new Mover2()).posX = MathUtil.randomNonZero(15);
      mover2.posY = 10 - MathUtil.randomBelow(40);
      mover2.level = 1 + MathUtil.randomBelow(3);
      mover2.stepY = -4;
      mover2.maxHealth = MathUtil.randomBelow(12);
      particles.add(mover2);
    }
  }

  private void setupSpinner() {
    leftSprite = new SpriteFrames(302, 16);
    rightSprite = new SpriteFrames(192, 25, 25);
    upSprite = new SpriteFrames(303, 49, 25);
    maxIter = 40;
    // posX and posY are multiplied by 100 in place, so running this setup twice on the same action
    // would scale them twice.
    posX *= 100;
    posY *= 100;
    velX = MathUtil.randomSignedRange(100, 300);
    velY = -MathUtil.randomRange(600, 700);
    scaleDiv = 50;
    // Only the last decimal digit of variant goes into scale.
    scale = variant % 10;
  }

  private void setupDrifter() {
    leftSprite = new SpriteFrames(302, 16);
    maxIter = MathUtil.randomRange(10, 16);
    posX *= 100;
    posY *= 100;
    velX = MathUtil.randomSignedRange(200, 500);
    velY = -MathUtil.randomRange(400, 600);
    scaleDiv = 50;
    scale = variant % 10;
  }

  private void setupChaser() {
    leftSprite = new SpriteFrames(302, 16);
    maxIter = 40;
    scaleDiv = 8;
    // goal must be non-null here; its frame is set to 33, and its showPlayerNames is set to match
    // the direction chosen below.
    posY = goal.y - goal.hitHeight / 2 + 6;
    scale = variant % 10;
    goal.frame = 33;
    // When aux2 is left of goal, direction becomes 0 and posX shifts 10 left; otherwise direction
    // becomes 2 and posX shifts 10 right.
    if (aux2.x < goal.x) {
      direction = 0;
      goal.showPlayerNames = 0;
      posX -= 10;
    }
    else {
      direction = 2;
      goal.showPlayerNames = 2;
      posX += 10;
    }
    computeSize(aux2.x - posX, aux2.y - 10 - posY, null);
    // If maxIter is zero or less after computeSize, it is raised to 1, so offsets has at least one
    // slot and offsets[0] is valid.
    if (maxIter <= 0) {
      maxIter = 1;
    }
    // Offsets climb by 3 up to the midpoint, then fall by 3 down to zero
    offsets = new int[maxIter];
    offsets[0] = 3;
    // Midpoint index. For maxIter 5 it is 2, giving offsets 3, 6, 9, 6, 3, while the check below
    // keeps any falling value from dropping below 0.
    int index = maxIter / 2;
    for (int i = 1; i < offsets.length; ++i) {
      if (i <= index) {
        int[] array = offsets;
        array[i] = array[i - 1] + 3;
      }
      else {
        int value;
        if ((value = offsets[i - 1] - 3) < 0) {
          value = 0;
        }
        offsets[i] = value;
      }
    }
  }

  private void buildSegments() {
    leftSprite = new SpriteFrames(274, 22, 74, 3);
    facing = 1;
    maxIter = 7;
    Mover2 mover = new Mover2();
    mover.posX = posX;
    mover.posY = posY;
    // stepX is -6 for direction 0 and 6 otherwise; variants 3 and 4 later replace it with ±8 and
    // ±4.
    if (direction == 0) {
      mover.stepX = -6;
    }
    else {
      mover.stepX = 6;
    }
    // Variants 1 and 2 shorten maxIter to the lengths of their 5- and 4-entry sequences; all other
    // variants keep 7, which matches their 7-entry sequences.
    if (variant == 1) {
      frameSequence = new int[] { 3, 4, 4, 4, 3 };
      maxIter = 5;
    }
    else if (variant == 2) {
      frameSequence = new int[] { 3, 4, 4, 3 };
      maxIter = 4;
    }
    else if (variant == 3) {
      // Variant 3's sequence is 0, 4, 2, 6, 2, 4, 0.
      int[] tempArray = new int[7];
      tempArray[1] = 4;
      tempArray[2] = 2;
      tempArray[3] = 6;
      tempArray[4] = 2;
      tempArray[5] = 4;
      frameSequence = tempArray;
      if (direction == 0) {
        mover.stepX = -8;
      }
      else {
        mover.stepX = 8;
      }
    }
    else if (variant == 4) {
      frameSequence = new int[] { 3, 10, 5, 11, 5, 10, 3 };
      if (direction == 0) {
        mover.stepX = -4;
      }
      else {
        mover.stepX = 4;
      }
    }
    else {
      // The default sequence is 0, 1, 2, 2, 2, 1, 0.
      int[] tempArray2 = new int[7];
      tempArray2[1] = 1;
      tempArray2[2] = 2;
      tempArray2[3] = 2;
      tempArray2[4] = 2;
      tempArray2[5] = 1;
      frameSequence = tempArray2;
    }
    mover.health = frameSequence.length;
    particles.add(mover);
  }

  private void fireRadial() {
    maxIter = 25;
    scaleDiv = 5;
    for (int index = 0; index < 16; ++index) {
      Mover2 mover2;
      (mover2 = new Mover2()).posX = posX * 1000;
      mover2.posY = posY * 1000;
      // Integer division gives angle arguments of 0, 22, 45, 67 and onward up to 337 for index 15,
      // spread over the 16 movers.
      mover2.stepX = 2 * MathUtil.cos(index * 225 / 10) * scaleDiv;
      mover2.stepY = 1 * MathUtil.sin(index * 225 / 10) * scaleDiv;
      mover2.ticks = 0;
      particles.add(mover2);
    }
  }

  /**
   * Releases the shared table.
   */
  public static void clears() {
    colorTable = null;
  }
}
