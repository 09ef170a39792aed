/*
 * Sets up one boss attack or effect per private routine: most pick one or more Animation objects,
 * set inherited Unit fields such as otherImages, scale or speed, and append MoveData or Particle
 * entries to the particles list, usually starting near pvpIcons and pvpBars. The byte variant,
 * movePositions and moveImages choose animation ids, counts, spacing and direction inside several
 * routines. Routines that aim read target; aimAtTarget and initChase use it unchecked, so it must
 * be set before they run, while followTarget2 and fireAtTarget test it for null. The static cache
 * is shared by all instances and only clears touches it here.
 */
package game26;

public final class Boss extends Unit {
  /**
   * Static, so one value serves every Boss; the only code shown that writes it is clears, which
   * sets it to null.
   */
  private static int[][] cache;

  /**
   * Starts at 0; branches below test values 0 to 4, and initScaled, initScaledSlow and initChase
   * reduce it with % 10 into spriteIndex.
   */
  private byte variant = 0;
  private ObjectList particles = new ObjectList();

  /**
   * May be null; followTarget2 and fireAtTarget check it, but aimAtTarget, initChase and spawnShot
   * paths read it directly.
   */
  private Character2 target;
  /**
   * Written only by spawnDebris, which stores how many particles it created, 20 or 10 in low
   * graphics mode.
   */
  private int selected = 0;
  /**
   * Built by initChase with one entry per otherImages step.
   */
  private int[] heights;
  /**
   * Per-step offset table filled by initStepTable or initShape, depending on which routine ran
   * last.
   */
  private int[] frameOffsets;

  private void chooseSprite() {
    // Values other than 0 and 1 fall through to the last branch, so every result gets an
    // animation.
    spriteIndex = MathUtil.nextIntBelow(3);
    if (spriteIndex == 0) {
      mainAnimation = new Animation(108, 5);
    } else if (spriteIndex == 1) {
      mainAnimation = new Animation(50, 3);
    } else {
      mainAnimation = new Animation(113, 5);
    }
    otherImages = 10;
  }

  private void spawnMirroredShots() {
    mainAnimation = new Animation(78, 22, 28);
    // The same lh is used with both signs so the particles leave in mirrored directions; if lh is
    // 2, the first pair moves (2, -3) and (-2, 3), and variant 1 adds the other diagonals (-2, -3)
    // and (2, 3) with a longer lifetime range.
    int lh = MathUtil.randomSignedRange(1, 4);
    MoveData d1;
    (d1 = new MoveData(pvpIcons, pvpBars)).velocityX = lh;
    d1.velocityY = -3;
    d1.lifetime = MathUtil.randomRange(7, 12);
    particles.add(d1);
    MoveData d;
    (d = new MoveData(pvpIcons, pvpBars)).velocityX = -lh;
    d.velocityY = 3;
    d.lifetime = MathUtil.randomRange(7, 12);
    particles.add(d);
    if (variant == 1) {
      MoveData dx;
      (dx = new MoveData(pvpIcons, pvpBars)).velocityX = -lh;
      dx.velocityY = -3;
      dx.lifetime = MathUtil.randomRange(10, 14);
      particles.add(dx);
      MoveData dy;
      (dy = new MoveData(pvpIcons, pvpBars)).velocityX = lh;
      dy.velocityY = 3;
      dy.lifetime = MathUtil.randomRange(10, 14);
      particles.add(dy);
    }
  }

  private void spawnRandomBurst() {
    // In low graphics mode, control goes to onAttack and returns before any animation or particle
    // is set.
    if (PirateGame.isLowGraphic()) {
      onAttack();
      return;
    }
    if (variant == 3) {
      mainAnimation = new Animation(109, 4);
    } else if (variant == 2) {
      mainAnimation = new Animation(110, 5, 5);
    } else if (variant == 1) {
      mainAnimation = new Animation(52, 5, 5);
    } else {
      mainAnimation = new Animation(54, 5, 5);
    }
    // frameIndex below is drawn from mainAnimation.frameCount, so the animation must be chosen
    // before this loop.
    int im = MathUtil.randomRange(4, 7);
    for (int i = 0; i < im; i++) {
      MoveData d;
      (d =
        new MoveData(
          pvpIcons + MathUtil.nonZeroRandom(5),
          pvpBars + MathUtil.nonZeroRandom(5)
        ))
        .velocityX = MathUtil.randomSignedRange(1, 5);
      // The constant -7 shifts the random part upward; a draw of 2 gives a vertical speed of -5.
      d.velocityY = -7 + MathUtil.randomRange(1, 4);
      d.lifetime = MathUtil.randomRange(10, 14);
      d.frameIndex = MathUtil.nextIntBelow(mainAnimation.frameCount);
      particles.add(d);
    }
  }

  private void spawnSingleAimed() {
    otherImages = 15;
    mainAnimation = new Animation(66, 15, 55, 1);
    secondAnimation = new Animation(67, 3, 25, 1);
    // pvpBars is moved by 150 before the particle is built, so the shot starts from the shifted
    // point and moves with speedY of 30.
    pvpBars -= 150;
    speedY = 30;
    MoveData d;
    (d = new MoveData(pvpIcons, pvpBars)).velocityY = speedY;
    d.state = 1;
    d.frameIndex = 0;
    d.lifetime = 10;
    particles.add(d);
  }

  private void spawnRainRow() {
    otherImages = 15;
    mainAnimation = new Animation(66, 15, 55, 1);
    secondAnimation = new Animation(67, 3, 25, 1);
    for (int i = 0; i < 10; i++) {
      MoveData d;
      (d =
        new MoveData(
          pvpIcons + MathUtil.nonZeroRandom(20),
          pvpBars - MathUtil.nextIntBelow(30) + 10
        ))
        .velocityY = -2 - MathUtil.nextIntBelow(4);
      d.state = 0;
      // Uses secondAnimation's frame count, so secondAnimation has to be assigned above first.
      d.frameIndex = MathUtil.nextIntBelow(secondAnimation.frameCount);
      d.lifetime = MathUtil.randomRange(12, 20);
      particles.add(d);
    }
  }

  private void spawnFourShots() {
    mainAnimation = new Animation(199, 30, 16);
    otherImages = 10;
    for (int i = 0; i < 4; i++) {
      MoveData di;
      (di = new MoveData()).x = pvpIcons + MathUtil.nonZeroRandom(10);
      di.y = pvpBars + MathUtil.nonZeroRandom(5);
      // (i % 2) << 2 adds 0 for even i and 4 for odd i, so the base speed alternates: i = 0 gives
      // -2 and i = 1 gives -2 + 4 = 2, before jitter.
      di.velocityX = -2 + ((i % 2) << 2) + MathUtil.nonZeroRandom(2);
      di.velocityY = -1 + MathUtil.nonZeroRandom(3);
      di.frameIndex = MathUtil.nextIntBelow(2);
      di.lifetime = MathUtil.randomRange(6, 10);
      particles.add(di);
    }
  }

  private void spawnDrops() {
    slideOffsets = PirateGame.thirdAnimationTime;
    mainAnimation = new Animation(179, 54, 25);
    secondAnimation = new Animation(121, 32, 32);
    mirrorPositions = 1000;
    for (int i = 0; i < 3; i++) {
      MoveData d;
      (d = new MoveData()).y = -MathUtil.nextIntBelow(30);
      d.velocityY = MathUtil.randomSignedRange(3, 8);
      // Frame indices start at 3, so frames below 3 are never picked here.
      d.frameIndex = 3 + MathUtil.nextIntBelow(3);
      particles.add(d);
    }
  }

  private void spawnScatter() {
    mainAnimation = new Animation(51, 9, 9);
    secondAnimation = new Animation(52, 5, 5);
    int im = MathUtil.randomRange(25, 40);
    for (int i = 0; i < im; i++) {
      MoveData d;
      (d =
        new MoveData(
          pvpIcons + MathUtil.nonZeroRandom(6),
          pvpBars + MathUtil.nonZeroRandom(6)
        ))
        .lifetime = MathUtil.randomRange(20, 30);
      d.velocityX = MathUtil.randomSignedRange(1, 6);
      d.velocityY = MathUtil.randomSignedRange(1, 6);
      d.frameIndex = MathUtil.nextIntBelow(3);
      particles.add(d);
    }
  }

  private void spawnSpreadBurst() {
    otherImages = MathUtil.randomRange(12, 18);
    secondAnimation = new Animation(220, 9, 9, 4);
    mainAnimation = new Animation(221, 5, 5, 4);
    int im = MathUtil.randomRange(8, 12);
    for (int i = 0; i < im; i++) {
      MoveData d;
      (d = new MoveData()).x = pvpIcons + MathUtil.nonZeroRandom(3);
      d.y = pvpBars + MathUtil.nonZeroRandom(5);
      d.frameIndex = MathUtil.nextIntBelow(4);
      d.state = MathUtil.nextIntBelow(3);
      // Subtracting 5 biases the vertical speed toward negative values.
      d.velocityY = MathUtil.randomSignedRange(1, 4) - 5;
      d.velocityX = MathUtil.nextIntBelow(6);
      // Even indices get their horizontal speed negated, so consecutive particles alternate sides:
      // i = 0 is flipped, i = 1 is kept.
      if ((i % 2) == 0) {
        d.velocityX = -d.velocityX;
      }
      particles.add(d);
    }
  }

  private void spawnAlternatingBurst() {
    // Variant 0 sits 60 left of screen centre and any other variant 100 right of it; with
    // screenWidth 240 that is x 60 or x 220, always at y 40.
    if (variant == 0) {
      pvpIcons = (LoopCanvas.screenWidth / 2) - 60;
    } else {
      pvpIcons = (LoopCanvas.screenWidth / 2) + 100;
    }
    pvpBars = 40;
    otherImages = MathUtil.randomRange(16, 22);
    mainAnimation = new Animation(139, 10, 10);
    int im = MathUtil.randomRange(5, 9);
    for (int i = 0; i < im; i++) {
      MoveData d;
      (d = new MoveData()).x = pvpIcons + MathUtil.nonZeroRandom(5);
      d.y = pvpBars + MathUtil.nonZeroRandom(7);
      d.frameIndex = MathUtil.nextIntBelow(mainAnimation.frameCount);
      d.state = MathUtil.nextIntBelow(2);
      d.velocityY = -MathUtil.randomRange(6, 9);
      d.velocityX = MathUtil.randomRange(1, 4);
      if ((i % 2) == 0) {
        d.velocityX = -d.velocityX;
      }
      particles.add(d);
    }
  }

  private void spawnWave2() {
    // Same placement rule as spawnAlternatingBurst, but with six particles and a wider horizontal
    // spread.
    if (variant == 0) {
      pvpIcons = (LoopCanvas.screenWidth / 2) - 60;
    } else {
      pvpIcons = (LoopCanvas.screenWidth / 2) + 100;
    }
    pvpBars = 40;
    mainAnimation = new Animation(204, 7, 7);
    otherImages = 12;
    for (int i = 0; i < 6; i++) {
      MoveData d;
      (d =
        new MoveData(
          pvpIcons + MathUtil.nonZeroRandom(30),
          pvpBars + MathUtil.nonZeroRandom(10)
        ))
        .lifetime = MathUtil.randomRange(8, 11);
      d.velocityY = -MathUtil.randomRange(5, 7);
      particles.add(d);
    }
  }

  private void initStepTable() {
    mainAnimation = new Animation(210, 63, 75, 44, 52);
    // Twenty entries rising from 0 to 2 and back; otherImages takes its length, 20, so the step
    // count matches the table.
    frameOffsets = new int[] { 0, 0, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 1, 1, 0, 0, 0 };
    otherImages = frameOffsets.length;
  }

  private void followTarget2() {
    mainAnimation = new Animation(207, 14, 14);
    secondAnimation = new Animation(78, 22, 28);
    otherImages = 30;
    // Both animations are set before this check, so they change even when there is no target to
    // follow.
    if (target == null) {
      return;
    }
    if (variant == 0) {
      pvpIcons = target.x + 6;
    } else {
      pvpIcons = target.x - 6;
    }
    // Places the unit near the target's middle: target y 100 and height 40 give pvpBars 100 - 20 +
    // 14 = 94.
    pvpBars = target.y - (target.height / 2) + 14;
  }

  private void spawnWaveBurst() {
    // Same particles as spawnWave2 but four of them, and the current position is kept instead of
    // being reset.
    mainAnimation = new Animation(204, 7, 7);
    otherImages = 12;
    for (int i = 0; i < 4; i++) {
      MoveData d;
      (d =
        new MoveData(
          pvpIcons + MathUtil.nonZeroRandom(20),
          pvpBars + MathUtil.nonZeroRandom(10)
        ))
        .lifetime = MathUtil.randomRange(8, 11);
      d.velocityY = -MathUtil.randomRange(5, 7);
      particles.add(d);
    }
  }

  private void aimAtTarget() {
    scale = 18;
    // Passes the target's offset from the current position; target must be non-null here.
    spawnShot(target.x - pvpIcons, target.y - pvpBars, null);
    mainAnimation = new Animation(10, 40, 47);
    secondAnimation = new Animation(183, 20, 54);
  }

  private void fireAtTarget() {
    if (target != null) {
      // pvpBars is reduced by 25 first, so both the start point and the vertical offset passed
      // below use the shifted value.
      pvpBars -= 25;
      scale = 16;
      mainAnimation = new Animation(188, 9, 16);
      Particle tmp = new Particle();
      // The vertical offset aims at the target's middle, adjusted by attackOffsetY; the returned
      // Particle is added to particles.
      Particle d = spawnShotTo(
        target.x - pvpIcons,
        (target.y - (target.height / 2)) - (pvpBars - target.attackOffsetY),
        tmp,
        pvpIcons,
        pvpBars,
        target.x,
        target.y - (target.height / 2)
      );
      particles.add(d);
    } else {
      // With no target, no shot is made and only the directions flag is set.
      directions = true;
    }
  }

  private void drawEffect() {
    otherImages = 8;
    // moveImages 159 switches only the main animation; the second animation is the same in both
    // branches.
    if (moveImages == 159) {
      mainAnimation = new Animation(387, 24, 240);
      secondAnimation = new Animation(26, 40, 20);
    } else {
      mainAnimation = new Animation(24, 15, 240);
      secondAnimation = new Animation(26, 40, 20);
    }
    // The effect is spawned at the current position with the unit's facing and owner, after both
    // animations are chosen.
    GameState3.spawnEffect((short) 59, 0, pvpIcons, pvpBars, movePositions, owner);
  }

  private void spawnPair() {
    mainAnimation = new Animation(283, 22, 28);
    if (moveImages == 140) {
      secondAnimation = new Animation(78, 22, 28);
    } else {
      secondAnimation = new Animation(78, 22, 28, 5);
    }
    // The position itself is jittered first, so both particles scatter around the new point, not
    // the old one.
    pvpIcons = pvpIcons + MathUtil.nonZeroRandom(5);
    pvpBars = pvpBars + MathUtil.nonZeroRandom(5);
    MoveData d;
    (d =
      new MoveData(
        pvpIcons + MathUtil.nonZeroRandom(3),
        pvpBars + MathUtil.nonZeroRandom(3)
      ))
      .frameIndex = 0;
    particles.add(d);
    MoveData d2;
    (d2 =
      new MoveData(
        pvpIcons + MathUtil.nonZeroRandom(3),
        pvpBars + MathUtil.nonZeroRandom(3)
      ))
      .frameIndex = 1;
    particles.add(d2);
    otherImages = MathUtil.randomRange(8, 20);
  }

  private void drawSlashes() {
    // Facing 2 moves right at 10, any other facing left at -10; the effect end points below use
    // this sign.
    speedX = -10;
    if (movePositions == 2) {
      speedX = 10;
    }
    if (variant == 1) {
      mainAnimation = new Animation(423, 32, 60);
    } else {
      mainAnimation = new Animation(322, 32, 60);
    }
    frameCounter = 1;
    otherImages = 12;
    // Variant 0 makes three rows 15 apart starting 15 above pvpBars, variant 1 four rows 14 apart
    // starting 21 above; with pvpBars 100 that is y 85, 100, 115 or 79, 93, 107, 121. Other
    // variants make no rows.
    if (variant == 0) {
      for (int i = 0; i < 3; i++) {
        MoveData d = new MoveData(pvpIcons, (pvpBars - 15) + (i * 15));
        // Each later row steps 6 further against facing 2 and along any other facing, giving a
        // staggered line.
        if (movePositions == 2) {
          d.x -= i * 6;
        } else {
          d.x += i * 6;
        }
        d.lifetime = 12;
        particles.add(d);
        int effectX = d.x;
        // The effect starts 10 from the row on the other side and ends 12 * speedX away, 120
        // pixels when speedX is 10.
        if (movePositions == 2) {
          effectX += 10;
        } else {
          effectX -= 10;
        }
        GameState3.spawnEffect(
          (short) 62,
          0,
          effectX,
          d.y - 17,
          effectX + (12 * speedX),
          d.y - 17,
          movePositions,
          owner
        );
      }
    } else if (variant == 1) {
      for (int i = 0; i < 4; i++) {
        MoveData d = new MoveData(pvpIcons, (pvpBars - 21) + (i * 14));
        if (movePositions == 2) {
          d.x -= i * 6;
        } else {
          d.x += i * 6;
        }
        d.lifetime = 12;
        particles.add(d);
        int effectX = d.x;
        if (movePositions == 2) {
          effectX += 10;
        } else {
          effectX -= 10;
        }
        GameState3.spawnEffect(
          (short) 62,
          0,
          effectX,
          d.y - 17,
          effectX + (12 * speedX),
          d.y - 17,
          movePositions,
          owner
        );
      }
    }
  }

  private void spawnDebris() {
    mainAnimation = new Animation(307, 4, 5, 6);
    // Low graphics halves the particle count, and selected records whichever count was used.
    int num = 20;
    if (PirateGame.isLowGraphic()) {
      num = 10;
    }
    selected = num;
    for (int i = 0; i < num; i++) {
      MoveData d;
      (d = new MoveData()).x = MathUtil.nonZeroRandom(15);
      d.y = 10 - MathUtil.nextIntBelow(40);
      d.state = 1 + MathUtil.nextIntBelow(3);
      d.velocityY = -4;
      d.frameIndex = MathUtil.nextIntBelow(12);
      particles.add(d);
    }
  }

  private void initScaled() {
    mainAnimation = new Animation(302, 16);
    secondAnimation = new Animation(192, 25, 25);
    thirdAnimation = new Animation(303, 49, 25);
    otherImages = 40;
    // Position is multiplied by 100, so it shares the larger scale of the speeds set below;
    // running this on an already scaled position would multiply it again.
    pvpIcons *= 100;
    pvpBars *= 100;
    speedX = MathUtil.randomSignedRange(100, 300);
    speedY = -MathUtil.randomRange(600, 700);
    scale = 50;
    spriteIndex = variant % 10;
  }

  private void initScaledSlow() {
    mainAnimation = new Animation(302, 16);
    otherImages = MathUtil.randomRange(10, 16);
    pvpIcons *= 100;
    pvpBars *= 100;
    speedX = MathUtil.randomSignedRange(200, 500);
    speedY = -MathUtil.randomRange(400, 600);
    scale = 50;
    spriteIndex = variant % 10;
  }

  private void initChase() {
    mainAnimation = new Animation(302, 16);
    otherImages = 40;
    scale = 8;
    // owner must be non-null; pvpBars goes to 6 below the owner's vertical middle.
    pvpBars = (owner.y - (owner.height / 2)) + 6;
    spriteIndex = variant % 10;
    owner.speechTimer = 33;
    // Facing and a 10-pixel horizontal shift follow the target's side: a target left of the owner
    // gives facing 0 and moves the start left.
    if (target.x < owner.x) {
      movePositions = 0;
      owner.nameStyle = 0;
      pvpIcons -= 10;
    } else {
      movePositions = 2;
      owner.nameStyle = 2;
      pvpIcons += 10;
    }
    spawnShot(target.x - pvpIcons, (target.y - 10) - pvpBars, null);
    // Keeps heights at least one entry long so the write to heights[0] cannot fail.
    if (otherImages <= 0) {
      otherImages = 1;
    }
    // heights rise by 3 up to the midpoint, then fall back, never below 0
    heights = new int[otherImages];
    heights[0] = 3;
    // With 40 steps, half is 20: heights[20] reaches 3 + 3 * 20 = 63, then falls by 3 to 6 at
    // index 39, so the clamp is not reached.
    int half = otherImages / 2;
    for (int i = 1; i < heights.length; i++) {
      if (i <= half) {
        final int[] h = heights;
        int nxt = h[i - 1] + 3;
        h[i] = nxt;
      } else {
        int nxt = heights[i - 1] - 3;
        if (nxt < 0) {
          nxt = 0;
        }
        heights[i] = nxt;
      }
    }
  }

  private void initShape() {
    mainAnimation = new Animation(274, 22, 74, 3);
    frameCounter = 1;
    otherImages = 7;
    MoveData d;
    (d = new MoveData()).x = pvpIcons;
    d.y = pvpBars;
    // Facing 0 sends the particle left and any other facing right; variants 3 and 4 replace this
    // speed below.
    if (movePositions == 0) {
      d.velocityX = -6;
    } else {
      d.velocityX = 6;
    }
    // Variants 1 and 2 shorten otherImages to their table length; the others keep 7, which matches
    // their seven-entry tables.
    if (variant == 1) {
      frameOffsets = new int[]{3, 4, 4, 4, 3};
      otherImages = 5;
    } else if (variant == 2) {
      frameOffsets = new int[]{3, 4, 4, 3};
      otherImages = 4;
    } else if (variant == 3) {
      frameOffsets = new int[]{0, 4, 2, 6, 2, 4, 0};
      if (movePositions == 0) {
        d.velocityX = -8;
      } else {
        d.velocityX = 8;
      }
    } else if (variant == 4) {
      frameOffsets = new int[]{3, 10, 5, 11, 5, 10, 3};
      if (movePositions == 0) {
        d.velocityX = -4;
      } else {
        d.velocityX = 4;
      }
    } else {
      frameOffsets = new int[]{0, 1, 2, 2, 2, 1, 0};
    }
    // Lifetime follows the chosen table, so it is 5, 4 or 7.
    d.lifetime = frameOffsets.length;
    particles.add(d);
  }

  private void spawnRing2() {
    otherImages = 25;
    scale = 5;
    for (int i = 0; i < 16; i++) {
      MoveData d;
      (d = new MoveData()).x = pvpIcons * 1000;
      d.y = pvpBars * 1000;
      // Integer division gives angle steps like 22, 45, 67 for i = 1, 2, 3; the x factor of 2
      // against 1 for y stretches the ring horizontally.
      d.velocityX = (2 * MathUtil.cos((i * 225) / 10)) * scale;
      d.velocityY = (1 * MathUtil.sin((i * 225) / 10)) * scale;
      d.age = 0;
      particles.add(d);
    }
  }

  /**
   * Resets the shared static cache for all instances at once.
   */
  public static void clears() {
    cache = null;
  }
}
