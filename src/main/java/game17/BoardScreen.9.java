/*
 * Sets up one-shot visual effects: each private init method configures the sprite models
 * (modelA/modelB/modelC), the step limit, the anchor position and the velocities inherited from
 * Steering, and often fills the particles list with Mover2 or Particle objects given random
 * offsets, velocities and counters. The variant field, and in places tickCounter or turnState,
 * chooses between sub-forms inside a method. Some inits read target or targetB, so those must be
 * assigned before such a method runs. frameSteps and arcHeights are per-step tables built by a few
 * inits. cachedTables is static and shared by all instances, and clears() resets it.
 */
package game17;

public final class BoardScreen extends Steering {

  /**
   * Chooses sub-forms in several inits; it starts at 0, which those methods treat as their default
   * branch.
   */
  private byte variant = 0;

  /**
   * Inits only append to this list, so running an init twice leaves the movers from both runs in
   * it.
   */
  private ObjectList particles = new ObjectList();

  /**
   * initAtTarget and initHomingShot check this for null, but initProjectile and initThrowArc read
   * its fields directly, so it must be set before they run.
   */
  private Player3 target;

  /**
   * Holds a per-step table built by initPulse or initShockwave; its length is copied into
   * maxSteps.
   */
  private int[] frameSteps;

  private int[] arcHeights;

  /**
   * Only initSnowfall sets this, to the number of flakes it created (20, or 10 in low-graphic
   * mode).
   */
  private int particleCount = 0;

  private static int[][] cachedTables;

  private void initRandomVariant() {
    // The random pick is kept in offsetX. Only 0 and 1 have their own branch, and any other value
    // takes the third sprite.
    offsetX = MathUtil.randomBelow(3);
    if (offsetX == 0) {
      modelA = new TiledSprite(108, 5);
    } else if (offsetX == 1) {
      modelA = new TiledSprite(50, 3);
    } else {
      modelA = new TiledSprite(113, 5);
    }
    maxSteps = 10;
  }

  private void initCrossBurst() {
    // The first two movers get mirrored velocities (speedX, -3) and (-speedX, 3). For example,
    // speedX 3 gives (3,-3) and (-3,3). Variant 1 adds (-3,-3) and (3,3), so all four diagonal
    // directions are covered, and it draws their lastX from a higher range.
    modelA = new TiledSprite(78, 22, 28);
    int speedX = MathUtil.randomSignedRange(1, 4);
    Mover2 first;
    (first = new Mover2(posX, posY)).velocityX = speedX;
    first.velocityY = -3;
    first.lastX = MathUtil.randomRange(7, 12);
    particles.add(first);
    Mover2 second;
    (second = new Mover2(posX, posY)).velocityX = -speedX;
    second.velocityY = 3;
    second.lastX = MathUtil.randomRange(7, 12);
    particles.add(second);
    if (variant == 1) {
      Mover2 third;
      (third = new Mover2(posX, posY)).velocityX = -speedX;
      third.velocityY = -3;
      third.lastX = MathUtil.randomRange(10, 14);
      particles.add(third);
      Mover2 fourth;
      (fourth = new Mover2(posX, posY)).velocityX = speedX;
      fourth.velocityY = 3;
      fourth.lastX = MathUtil.randomRange(10, 14);
      particles.add(fourth);
    }
  }

  private void initSparkBurst() {
    // In low-graphic mode the burst is replaced by onStart(), and no sprite or movers are created.
    if (GameState.isLowGraphic()) {
      onStart();
      return;
    }
    // Variants 1 to 3 each have their own sprite, and any other value uses the last one.
    if (variant == 3) {
      modelA = new TiledSprite(109, 4);
    } else if (variant == 2) {
      modelA = new TiledSprite(110, 5, 5);
    } else if (variant == 1) {
      modelA = new TiledSprite(52, 5, 5);
    } else {
      modelA = new TiledSprite(54, 5, 5);
    }
    int count = MathUtil.randomRange(4, 7);
    for (int i = 0; i < count; i++) {
      Mover2 mover;
      (mover = new Mover2(posX + MathUtil.randomNonZero(5), posY +
          MathUtil.randomNonZero(5))).velocityX = MathUtil.randomSignedRange(1, 5);
      // As long as randomRange(1, 4) stays between 1 and 4, velocityY lands between -6 and -3, so
      // every spark starts moving upward.
      mover.velocityY = -7 +
          MathUtil.randomRange(1, 4);
      mover.lastX = MathUtil.randomRange(10, 14);
      // lastY gets a random value below modelA.maxFrames, so the sparks do not all start with the
      // same counter.
      mover.lastY = MathUtil.randomBelow(modelA.maxFrames);
      particles.add(mover);
    }
  }

  private void initFallingBeam() {
    maxSteps = 15;
    modelA = new TiledSprite(66, 15, 55, 1);
    modelB = new TiledSprite(67, 3, 25, 1);
    // The anchor is raised 150 above the given point. The single mover copies the downward
    // velocityY of 30.
    posY = posY - 150;
    velocityY = 30;
    Mover2 mover;
    (mover = new Mover2(posX, posY)).velocityY = velocityY;
    mover.speed = 1;
    mover.lastY = 0;
    mover.lastX = 10;
    particles.add(mover);
  }

  private void initBeamRain() {
    maxSteps = 15;
    modelA = new TiledSprite(66, 15, 55, 1);
    modelB = new TiledSprite(67, 3, 25, 1);
    for (int i = 0; i < 10; i++) {
      Mover2 mover;
      (mover = new Mover2(posX + MathUtil.randomNonZero(20), posY -
          MathUtil.randomBelow(30) + 10)).velocityY = -2 - MathUtil.randomBelow(4);
      mover.speed = 0;
      mover.lastY = MathUtil.randomBelow(modelB.maxFrames);
      mover.lastX = MathUtil.randomRange(12, 20);
      particles.add(mover);
    }
  }

  private void initPuffs() {
    modelA = new TiledSprite(199, 30, 16);
    maxSteps = 10;
    for (int i = 0; i < 4; i++) {
      Mover2 mover;
      (mover = new Mover2()).x = posX + MathUtil.randomNonZero(10);
      mover.y = posY + MathUtil.randomNonZero(5);
      // (i % 2) << 2 is 0 for even i and 4 for odd i, so the base velocity alternates between -2
      // and +2 before jitter. For example, i = 1 gives -2 + 4 = 2.
      mover.velocityX = -2 + ((i % 2) << 2) +
          MathUtil.randomNonZero(2);
      mover.velocityY = -1 + MathUtil.randomNonZero(3);
      mover.lastY = MathUtil.randomBelow(2);
      mover.lastX = MathUtil.randomRange(6, 10);
      particles.add(mover);
    }
  }

  private void initFallingDrops() {
    // The start time is recorded in lastTime, and priority is set to 1000.
    lastTime = GameState.currentTime;
    modelA = new TiledSprite(179, 54, 25);
    modelB = new TiledSprite(121, 32, 32);
    priority = 1000;
    for (int i = 0; i < 3; i++) {
      Mover2 mover;
      (mover = new Mover2()).y = -MathUtil.randomBelow(30);
      mover.velocityY = MathUtil.randomSignedRange(3, 8);
      mover.lastY = 3 + MathUtil.randomBelow(3);
      particles.add(mover);
    }
  }

  private void initExplosion() {
    modelA = new TiledSprite(51, 9, 9);
    modelB = new TiledSprite(52, 5, 5);
    // Between 25 and 40 movers start within 6 of the anchor, with random signed velocities on both
    // axes.
    int count = MathUtil.randomRange(25, 40);
    for (int i = 0; i < count; i++) {
      Mover2 mover;
      (mover = new Mover2(posX + MathUtil.randomNonZero(6), posY +
          MathUtil.randomNonZero(6))).lastX = MathUtil.randomRange(20, 30);
      mover.velocityX = MathUtil.randomSignedRange(1, 6);
      mover.velocityY = MathUtil.randomSignedRange(1, 6);
      mover.lastY = MathUtil.randomBelow(3);
      particles.add(mover);
    }
  }

  private void initSplash() {
    maxSteps = MathUtil.randomRange(12, 18);
    modelB = new TiledSprite(220, 9, 9, 4);
    modelA = new TiledSprite(221, 5, 5, 4);
    int count = MathUtil.randomRange(8, 12);
    for (int i = 0; i < count; i++) {
      Mover2 mover;
      (mover = new Mover2()).x = posX + MathUtil.randomNonZero(3);
      mover.y = posY + MathUtil.randomNonZero(5);
      mover.lastY = MathUtil.randomBelow(4);
      mover.speed = MathUtil.randomBelow(3);
      // A signed value of magnitude 1 to 4, minus 5, gives an upward speed. For example, +3
      // becomes -2 and -3 becomes -8.
      mover.velocityY = MathUtil.randomSignedRange(1, 4) - 5;
      mover.velocityX = MathUtil.randomBelow(6);
      // velocityX is never negative when drawn, so negating it for even i sends half the drops
      // left and half right.
      if ((i % 2) == 0) {
        mover.velocityX = -mover.velocityX;
      }
      particles.add(mover);
    }
  }

  private void initFountain() {
    if (variant == 0) {
      // The incoming position is discarded. Variant 0 anchors 60 left of the screen centre, any
      // other variant anchors 100 right of it, and y is fixed at 40.
      posX = Screen.width / 2 - 60;
    } else {
      posX = Screen.width / 2 + 100;
    }
    posY = 40;
    maxSteps = MathUtil.randomRange(16, 22);
    modelA = new TiledSprite(139, 10, 10);
    int count = MathUtil.randomRange(5, 9);
    for (int i = 0; i < count; i++) {
      Mover2 mover;
      (mover = new Mover2()).x = posX + MathUtil.randomNonZero(5);
      mover.y = posY + MathUtil.randomNonZero(7);
      mover.lastY = MathUtil.randomBelow(modelA.maxFrames);
      mover.speed = MathUtil.randomBelow(2);
      mover.velocityY = -MathUtil.randomRange(6, 9);
      mover.velocityX = MathUtil.randomRange(1, 4);
      if ((i % 2) == 0) {
        mover.velocityX = -mover.velocityX;
      }
      particles.add(mover);
    }
  }

  private void initSideBubbles() {
    // Uses the same fixed anchors as initFountain, so bubbles line up with the fountains.
    if (variant == 0) {
      posX = Screen.width / 2 - 60;
    } else {
      posX = Screen.width / 2 + 100;
    }
    posY = 40;
    modelA = new TiledSprite(204, 7, 7);
    maxSteps = 12;
    for (int i = 0; i < 6; i++) {
      Mover2 mover;
      (mover = new Mover2(posX +
          MathUtil.randomNonZero(30), posY +
          MathUtil.randomNonZero(10))).lastX = MathUtil.randomRange(8, 11);
      mover.velocityY = -MathUtil.randomRange(5, 7);
      particles.add(mover);
    }
  }

  private void initPulse() {
    modelA = new TiledSprite(210, 63, 75, 44, 52);
    // The table climbs 0, 1, 2, holds at 2, then falls back to 0, which makes maxSteps 20.
    frameSteps = (new int[] {
        0, 0, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 1, 1, 0, 0, 0
    });
    maxSteps = frameSteps.length;
  }

  private void initAtTarget() {
    modelA = new TiledSprite(207, 14, 14);
    modelB = new TiledSprite(78, 22, 28);
    maxSteps = 30;
    // Without a target the anchor is left unchanged. Otherwise variant 0 sits 6 to the right of
    // target.x and other variants 6 to the left, at 14 below the target's top half (target.y -
    // height/2 + 14).
    if (target != null) {
      if (variant == 0) {
        posX = target.x + 6;
      } else {
        posX = target.x - 6;
      }
      posY = target.y - (target.height / 2) + 14;
    }
  }

  private void initBubbles() {
    modelA = new TiledSprite(204, 7, 7);
    maxSteps = 12;
    for (int i = 0; i < 4; i++) {
      Mover2 mover;
      (mover = new Mover2(posX +
          MathUtil.randomNonZero(20), posY +
          MathUtil.randomNonZero(10))).lastX = MathUtil.randomRange(8, 11);
      mover.velocityY = -MathUtil.randomRange(5, 7);
      particles.add(mover);
    }
  }

  private void initProjectile() {
    scale = 18;
    // scaleInto receives the offset from the anchor to target, after scale has been set to 18.
    scaleInto(target.x - posX, target.y - posY, null);
    modelA = new TiledSprite(10, 40, 47);
    modelB = new TiledSprite(183, 20, 54);
  }

  private void initHomingShot() {
    // With no target, only active is set and no shot is created.
    if (target != null) {
      posY -= 25;
      scale = 16;
      modelA = new TiledSprite(188, 9, 16);
      Particle particle = new Particle();
      // The vertical offset aims at the target's mid-height, adjusted by labelOffsetY. The
      // particle returned by scaleIntoRect is the one stored in the list.
      Particle shot = scaleIntoRect(target.x - posX,
          target.y - (target.height / 2) -
              (posY - target.labelOffsetY),
          particle, posX, posY, target.x,
          target.y - (target.height / 2));
      particles.add(shot);
    } else {
      active = true;
    }
  }

  private void initLightning() {
    maxSteps = 8;
    // Only tickCounter 159 switches modelA. modelB is the same in both branches.
    if (tickCounter == 159) {
      modelA = new TiledSprite(387, 24, 240);
      modelB = new TiledSprite(26, 40, 20);
    } else {
      modelA = new TiledSprite(24, 15, 240);
      modelB = new TiledSprite(26, 40, 20);
    }
    GameScreen.spawnEffect((short) 59, 0, posX, posY, turnState, targetB);
  }

  private void initDoubleHit() {
    modelA = new TiledSprite(283, 22, 28);
    // tickCounter 140 selects the three-argument form of the second sprite, and any other value
    // selects the four-argument form.
    if (tickCounter == 140) {
      modelB = new TiledSprite(78, 22, 28);
    } else {
      modelB = new TiledSprite(78, 22, 28, 5);
    }
    // The anchor is jittered first, then two movers are placed near it and told apart by lastY 0
    // and 1.
    posX += MathUtil.randomNonZero(5);
    posY += MathUtil.randomNonZero(5);
    Mover2 first;
    (first = new Mover2(posX + MathUtil.randomNonZero(3), posY +
        MathUtil.randomNonZero(3))).lastY = 0;
    particles.add(first);
    Mover2 second;
    (second = new Mover2(posX + MathUtil.randomNonZero(3), posY +
        MathUtil.randomNonZero(3))).lastY = 1;
    particles.add(second);
    maxSteps = MathUtil.randomRange(8, 20);
  }

  private void initVolley() {
    // Travel is leftward by default and rightward when turnState is 2.
    velocityX = -10;
    if (turnState == 2) {
      velocityX = 10;
    }
    if (variant == 1) {
      modelA = new TiledSprite(423, 32, 60);
    } else {
      modelA = new TiledSprite(322, 32, 60);
    }
    lod = 1;
    maxSteps = 12;
    if (variant == 0) {
      for (int i = 0; i < 3; i++) {
        // Variant 0 places three movers at posY-15, posY and posY+15. Each later mover is shifted
        // 6 px per index against the direction of travel, so they trail one another.
        Mover2 mover = new Mover2(posX, posY -
            15 + (i * 15));
        if (turnState == 2) {
          mover.x = mover.x - (6 * i);
        } else {
          mover.x = mover.x + (6 * i);
        }

        mover.lastX = 12;
        particles.add(mover);
        int startX = mover.x;
        // The line starts 10 px ahead of the mover in its direction of travel and runs
        // 12*velocityX further. For example, with turnState 2 and i = 1, the mover is at posX-6,
        // the line starts at posX+4 and ends at posX+124, 17 above the mover.
        if (turnState == 2) {
          startX += 10;
        } else {
          startX -= 10;
        }
        GameScreen.spawnEffectLine((short) 62, 0, startX, mover.y -
            17, startX + (12 * velocityX),
            mover.y - 17, turnState, targetB);
      }
    } else if (variant == 1) {
      for (int i = 0; i < 4; i++) {
        // Variant 1 uses four rows 14 apart (posY-21, -7, +7, +21) with the same trailing and line
        // rule. Other variants add no movers.
        Mover2 mover = new Mover2(posX, posY -
            21 + ((i * 14)));
        if (turnState == 2) {
          mover.x = mover.x - (6 * i);
        } else {
          mover.x = mover.x + (6 * i);
        }
        mover.lastX = 12;
        particles.add(mover);
        int startX = mover.x;
        if (turnState == 2) {
          startX += 10;
        } else {
          startX -= 10;
        }
        GameScreen.spawnEffectLine((short) 62, 0, startX, mover.y -
            17, startX + (12 * velocityX),
            mover.y - 17, turnState, targetB);
      }
    }
  }

  private void initSnowfall() {
    modelA = new TiledSprite(307, 4, 5, 6);
    int count = 20;
    if (GameState.isLowGraphic()) {
      count = 10;
    }
    particleCount = count;
    for (int i = 0; i < count; i++) {
      Mover2 mover;
      (mover = new Mover2()).x = MathUtil.randomNonZero(15);
      mover.y = 10 - MathUtil.randomBelow(40);
      mover.speed = 1 + MathUtil.randomBelow(3);
      mover.velocityY = -4;
      mover.lastY = MathUtil.randomBelow(12);
      particles.add(mover);
    }
  }

  private void initLaunchDebris() {
    modelA = new TiledSprite(302, 16);
    modelB = new TiledSprite(192, 25, 25);
    modelC = new TiledSprite(303, 49, 25);
    maxSteps = 40;
    // Position is kept at a hundred times its value, matching the velocities in the hundreds set
    // next.
    posX *= 100;
    posY *= 100;
    velocityX = MathUtil.randomSignedRange(100, 300);
    velocityY = -MathUtil.randomRange(600, 700);
    scale = 50;
    // The last decimal digit of variant is kept; for example, variant 23 gives offsetX 3.
    offsetX = (variant % 10);
  }

  private void initScatterDebris() {
    modelA = new TiledSprite(302, 16);
    maxSteps = MathUtil.randomRange(10, 16);
    posX *= 100;
    posY *= 100;
    velocityX = MathUtil.randomSignedRange(200, 500);
    velocityY = -MathUtil.randomRange(400, 600);
    scale = 50;
    offsetX = (variant % 10);
  }

  private void initThrowArc() {
    modelA = new TiledSprite(302, 16);
    maxSteps = 40;
    scale = 8;
    // Needs both targetB and target. The anchor is put 6 below targetB's upper half, and the
    // thrower faces the target: if the target is further left, turnState and facing become 0 and
    // the anchor moves 10 left.
    posY = targetB.y - (targetB.height / 2) + 6;
    offsetX = (variant % 10);
    targetB.menuSearch = 33;
    if (target.x < targetB.x) {
      turnState = 0;
      targetB.facing = 0;
      posX -= 10;
    } else {
      turnState = 2;
      targetB.facing = 2;
      posX += 10;
    }
    scaleInto(target.x - posX, target.y - 10 - posY, null);
    // maxSteps is checked after scaleInto and kept at least 1, so arcHeights always has a first
    // slot.
    if (maxSteps <= 0) {
      maxSteps = 1;
    }
    // heights rise by 3 per step up to the midpoint, then fall back towards 0
    arcHeights = new int[maxSteps];
    arcHeights[0] = 3;
    // Example: with maxSteps 5, half is 2 and the heights are 3, 6, 9, 6, 3.
    int half = maxSteps / 2;
    for (int i = 1; i < arcHeights.length; i++) {
      if (i <= half) {
        arcHeights[i] = arcHeights[i - 1] + 3;
      } else {
        int height;
        if ((height = arcHeights[i - 1] - 3) < 0) {
          height = 0;
        }
        arcHeights[i] = height;
      }
    }
  }

  private void initShockwave() {
    modelA = new TiledSprite(274, 22, 74, 3);
    lod = 1;
    maxSteps = 7;
    Mover2 mover;
    (mover = new Mover2()).x = posX;
    mover.y = posY;
    // Default drift is ±6 by turnState. Variants 3 and 4 override it with ±8 and ±4, and variants
    // 0 or above 4 use the last table.
    if (turnState == 0) {
      mover.velocityX = -6;
    } else {
      mover.velocityX = 6;
    }
    if (variant == 1) {
      frameSteps = new int[] {
          3, 4, 4, 4, 3
      };
      maxSteps = frameSteps.length;
    } else if (variant == 2) {
      frameSteps = new int[] {
          3, 4, 4, 3
      };
      maxSteps = frameSteps.length;
    } else if (variant == 3) {
      frameSteps = new int[] {
          0, 4, 2, 6, 2, 4, 0
      };
      maxSteps = frameSteps.length;
      if (turnState == 0) {
        mover.velocityX = -8;
      } else {
        mover.velocityX = 8;
      }
    } else if (variant == 4) {
      frameSteps = new int[] {
          3, 10, 5, 11, 5, 10, 3
      };
      maxSteps = frameSteps.length;
      if (turnState == 0) {
        mover.velocityX = -4;
      } else {
        mover.velocityX = 4;
      }
    } else {
      frameSteps = new int[] {
          0, 1, 2, 2, 2, 1, 0
      };
      maxSteps = frameSteps.length;
    }
    // The mover's lastX copies the table length, so it matches maxSteps.
    mover.lastX = frameSteps.length;
    particles.add(mover);
  }

  private void initRing() {
    maxSteps = 25;
    scale = 5;
    for (int i = 0; i < 16; i++) {
      Mover2 mover;
      (mover = new Mover2()).x = posX * 1000;
      mover.y = posY * 1000;
      mover.velocityX =
          2 * MathUtil.cos(((i * 225) / 10)) *
              scale;
      mover.velocityY =
          1 * MathUtil.sin(((i * 225) / 10)) *
              scale;
      mover.stepCount = 0;
      particles.add(mover);
    }
  }

  public static void clears() {
    // Drops the shared static reference for every instance at once.
    cachedTables = null;
  }
}
