package game19;

import static game19.MathUtil.*;

public final class ActorAction extends Pursuit {
  private byte variant = 0;
  private ObjectList particles = new ObjectList();
  private Character target;
  private boolean enabled = true;
  private static int[][] colorSets;
  private int[] colors;
  private int baseVariant;

  /**
   * Ages the particles, adds a flash particle on step 2 and ends the effect once its
   * time is up and no particle is left.
   */
  private void updateParticles() {
    for (int i = 0; i < particles.size(); i++) {
      Mover2 p = (Mover2)particles.get(i);
      p.ticks++;
      if (p.ticks >= p.health) {
        // Stepping i back keeps the loop on the element that moved into slot i, so none is
        // skipped.
        particles.remove(p);
        i--;
      }
    }
    // The flash lives 6 ticks and uses the sprite set numbered one above the variant.
    if (stepCount == 2) {
      Mover2 p;
      (p = new Mover2()).posX = posX;
      p.posY = posY;
      p.health = 6;
      p.frames = new SpriteFrames(variant + 1, 55, 55);
      particles.add(p);
    }
    // Both conditions are required, so a run never ends while a particle is still on screen.
    if (stepCount >= maxIter && particles.size() == 0) {
      onStart();
    }
  }

  /**
   * Ticks one step of the homing effect: leaves a trail, switches to pursuit on step 10
   * and, once disabled, finishes after the last particle and spawns projectile 91.
   */
  private void updateEffect() {
    if (enabled) {
      // Three trail particles are added on every even step.
      if (stepCount % 2 == 0) {
        for (int i = 0; i < 3; i++) {
          Mover2 p;
          (p = new Mover2(posX + randomNonZero(4), posY + randomNonZero(4))).ticks = randomBelow(3);
          particles.add(p);
        }
      }
      // The initial velocity applies only for the first five steps and is then cleared.
      if (stepCount <= 5) {
        posX += velX;
        posY += velY;
      }
      if (stepCount == 5) {
        velX = 0;
        velY = 0;
      }
      // From step 10 the lifetime grows to 60 steps and the effect switches from drifting to
      // homing with a fresh heading.
      if (stepCount == 10) {
        maxIter = 60;
        scaleDiv = 10000;
        facing = 2;
        headingStep = 0;
        // Direction 0 starts at heading 180 and direction 2 at heading 0. Any other direction
        // keeps the 0 set just above.
        switch (this.direction) {
          case 0 -> this.headingStep = 180;
          case 2 -> this.headingStep = 0;
          default -> {}
        }
        this.speedFactor = 4096;
        this.velX = 0;
        this.velY = 0;
        this.stuckCount = 0;
        // The shift by 10 divides by 1024, so a speedFactor of 4096 makes each step four times the
        // sine or cosine value.
        this.dxStep = this.speedFactor * sin(this.headingStep) >> 10;
        this.dyStep = this.speedFactor * cos(this.headingStep) >> 10;
      }
      if (stepCount >= 10) {
        pursue(target);
      }
    } else if (particles.size() == 0) {
      onStart();
      GameView.spawnProjectile((short)91, 0, posX, posY, direction, goal);
    }
    // This loop also runs while disabled, which is what lets the trail run out. Each particle
    // sinks 2 per step and is removed at 6 ticks.
    for (int i = 0; i < particles.size(); i++) {
      Mover2 p = (Mover2)particles.get(i);
      p.posY += 2;
      p.ticks++;
      if (p.ticks >= 6) {
        particles.remove(p);
        i--;
      }
    }
  }

  /**
   * Kind 22 only stops emitting and lets its particles run out; every other kind ends at once.
   */
  public final void onStop() {
    if (counter == 22) enabled = false;
    else onStart();
  }

  /**
   * Marks the effect as finished.
   */
  public final void onStart() {
    paused = true;
    stepCount = -1;
  }

  /**
   * Places the effect on the target, at half its height or just above it depending on the variant.
   */
  private void setupPosition() {
    posX = target.x;
    if (variant == 0) {
      leftSprite = new SpriteFrames(55, 32, 30);
      maxIter = 6;
      facing = 1;
      posY = target.y - target.hitHeight / 2;
    } else if (variant == 1) {
      leftSprite = new SpriteFrames(56, 28, 15);
      maxIter = 8;
      facing = 2;
      posY = target.y - target.hitHeight - 8;
    }
  }

  /**
   * Sets the burst sprites and remembers the current position as its center.
   */
  private void setupBurst() {
    upSprite = new SpriteFrames(50, 48, 48, 32, 32);
    facing = 2;
    leftSprite = new SpriteFrames(0, 14, 14);
    rightSprite = new SpriteFrames(52, 5, 5);
    // The ticks and health fields are reused here as the burst center coordinates, which spawnRing
    // reads.
    ticks = posX;
    health = posY;
  }

  /**
   * Sets the sprites of the variant and a random upward throw away from the facing direction.
   */
  private void setupVariant() {
    switch (variant) {
      case 0 -> {
        leftSprite = new SpriteFrames(51, 9, 9);
        rightSprite = new SpriteFrames(52, 5, 5);
      }
      case 1 -> {
        leftSprite = new SpriteFrames(53, 9, 9);
        rightSprite = new SpriteFrames(54, 5, 5);
      }
      default -> {}
    }
    velX = randomRange(2, 7);
    if (direction == 0) velX = -velX;
    velY = -randomRange(6, 10);
    maxIter = 30;
  }

  /**
   * Spawns a few sparks; skipped entirely in low graphics mode.
   */
  private void spawnSparks() {
    // In low graphics mode the effect ends at once without creating any particles.
    if (GameMain.isLowGraphics()) { onStart(); return; }
    facing = 2;
    leftSprite = new SpriteFrames(48, 12, 11);
    rightSprite = new SpriteFrames(30, 38, 38);
    maxIter = randomRange(12, 16);
    int i = randomRange(3, 7);
    for (int i1 = 0; i1 < i; i1++) {
      Mover2 p;
      (p = new Mover2()).posX = posX + randomNonZero(5);
      p.posY = posY + randomNonZero(7);
      p.maxHealth = randomBelow(leftSprite.frameCount);
      p.level = randomBelow(2);
      p.stepY = -randomRange(6, 9);
      p.stepX = randomRange(1, 4);
      if (i1 % 2 == 0) p.stepX = -p.stepX;
      particles.add(p);
    }
  }

  /**
   * Picks a random upward velocity; variant 1 throws harder.
   */
  private void randomizeVelocity() {
    int i = 0;
    if (variant == 1) i = 50;
    // Variant 1 raises both bounds by the offset. That gives a horizontal range of 200 to 500
    // instead of 150 to 400, and an upward range of 750 to 1100 instead of 700 to 1000.
    velX = randomSignedRange(i + 150, 400 + (i << 1));
    velY = -randomRange(i + 700, 1000 + (i << 1));
  }

  /**
   * Spawns pairs of opposite streaks spread over a half circle around the center.
   */
  private void spawnRing(int minSpeed, int minDist, int maxDist, int spread, int count) {
    // A stepCount of -1 means onStart ended the previous run, so particles left from that run are
    // dropped before the new ring is built.
    if (stepCount == -1) { particles.clear(); }
    colors = new int[count];
    if (maxDist <= minDist) { maxDist = minDist + 1; }
    for (int k = 0; k < count; k++) {
      // Column 2 is chosen about two times in three: one half directly, plus one third of the
      // other half. Each colorSets row needs at least three entries.
      if (randomBelow(2) == 0) { colors[k] = colorSets[baseVariant][randomBelow(3)]; }
      else { colors[k] = colorSets[baseVariant][2]; }
    }
    for (int k = 0; k < count; k++) {
      Mover m = new Mover();
      // Each pair's angle range is shifted by 180 / count degrees and is always 170 degrees wide.
      // For example, count 6 and k 1 give 35 to 205. Integer division truncates, so count 8 steps
      // by 22 degrees.
      int a0 = 5 + 360 / 2 / count * k, a1;
      if ((a1 = 360 / 2 + 360 / 2 / count * k - 5) <= a0) a1 = a0 + 1;
      int dist = randomRange(minDist, maxDist), speed = randomRange(minSpeed, minSpeed + 3);
      int angle = randomRange(a0, a1), len = randomRange(13, 23);
      if (count == 8) len = randomRange(50, 70);
      boolean flag = randomBelow(4) == 0;
      // Ranges can pass 360, so the angle is reduced before the cosine and sine lookups.
      int a = normalizeAngle(angle % 360);
      // The ticks and health fields hold the burst center stored by setupBurst, so setupBurst must
      // run first. Each streak starts dist + len out from the center and ends len out, moving
      // along the same angle.
      m.setBounds(ticks - cos(a) * (dist + len), health - sin(a) * (dist + len),
        ticks - cos(a) * len, health - sin(a) * len,
        cos(a) * speed, sin(a) * speed, flag);
      if (spread > 1) m.speed = randomBelow(spread);
      particles.add(m);
      Mover m1 = new Mover();
      // The partner streak points about 180 degrees away, plus a small signed offset, and shares
      // its distance, speed and flag.
      int b = normalizeAngle((a + (180 + randomSignedRange(2, 5))) % 360);
      m1.setBounds(ticks - cos(b) * (dist + len), health - sin(b) * (dist + len),
        ticks - cos(b) * len, health - sin(b) * len,
        cos(b) * speed, sin(b) * speed, flag);
      if (spread > 1) m1.speed = randomBelow(spread);
      particles.add(m1);
    }
  }

  /**
   * Leaves particles behind and jumps onto the target, remembering the old position.
   */
  private void startDash(int count) {
    leftSprite = new SpriteFrames(179, 54, 25);
    for (int i = 0; i < count; i++) {
      Mover2 p;
      (p = new Mover2()).posY = -randomBelow(30);
      p.stepY = randomSignedRange(3, 8);
      p.maxHealth = 3 + randomBelow(3);
      particles.add(p);
    }
    // The position before the jump is stored for aimAtTarget, which turns toward it.
    lastX = posX;
    lastY = posY;
    posX = target.x;
    posY = target.y;
  }

  /**
   * Sets sprites, duration and particles of the attack by its kind (107, 110, 115 or other).
   */
  private void setupAttack() {
    maxIter = randomRange(24, 40);
    leftSprite = new SpriteFrames(139, 10, 10);
    int i = randomRange(4, 8);
    maxIter = randomRange(34, 60);
    if (counter == 107) {
      leftSprite = new SpriteFrames(162, 10, 20);
      i = randomRange(3, 5);
      maxIter = randomRange(10, 16);
    } else if (counter == 110) {
      leftSprite = new SpriteFrames(227, 10, 10, 4);
      rightSprite = new SpriteFrames(226, 13, 11, 3);
      maxIter = randomRange(34, 60);
    } else if (counter == 115) {
      i = randomRange(10, 14);
      leftSprite = new SpriteFrames(262, 20, 15);
      rightSprite = new SpriteFrames(261, 61, 33);
      maxIter = randomRange(104, 130);
    }
    for (int i1 = 0; i1 < i; i1++) {
      Mover2 p;
      (p = new Mover2()).posX = posX + randomNonZero(5);
      p.posY = posY + randomNonZero(7);
      p.maxHealth = randomBelow(leftSprite.frameCount);
      p.armor = randomRange(12, 16);
      p.level = randomBelow(2);
      p.stepY = randomSignedRange(2, 5) - 6;
      p.stepX = randomBelow(5);
      // By default a particle lives as long as the effect. Kind 115 overrides this below with
      // armor plus 70 to 100.
      p.health = maxIter;
      if (counter == 110) {
        p.maxHealth = randomBelow(4);
        p.health = maxIter;
      } else if (counter == 115) {
        p.posY -= 15;
        // Only the first particle of kind 115 gets frame 3. The others pick from frames 0 to 2.
        if (i1 == 0) { p.maxHealth = 3; }
        else { p.maxHealth = randomBelow(3); }
        p.armor = randomRange(8, 12);
        p.health = p.armor + randomRange(70, 100);
        p.stepX = 1 + randomBelow(5);
        sprite = -1;
      } else if (counter == 107) {
        p.level = randomBelow(2);
        p.stepY = randomSignedRange(2, 5);
        p.stepX = randomRange(2, 5);
      }
      // Even-indexed particles are mirrored, so the spread alternates left and right.
      if (i1 % 2 == 0) p.stepX = -p.stepX;
      particles.add(p);
    }
  }

  /**
   * Sets sprites by variant and spawns a swarm of particles.
   */
  private void setupSwarm() {
    maxIter = randomRange(10, 14);
    int i = randomRange(5, 9);
    if (variant == 1) {
      i = randomRange(3, 7);
      maxIter = randomRange(6, 10);
      rightSprite = new SpriteFrames(79, 25, 25);
      leftSprite = new SpriteFrames(142, 10, 10);
    } else if (variant == 2) {
      rightSprite = new SpriteFrames(87, 35, 35, 28, 28);
      leftSprite = new SpriteFrames(214, 8, 8);
    } else {
      rightSprite = new SpriteFrames(141, 50, 54, 36, 39);
      leftSprite = new SpriteFrames(142, 10, 10);
    }
    for (int i1 = 0; i1 < i; i1++) {
      Mover2 p;
      (p = new Mover2()).posX = posX + randomNonZero(20);
      p.posY = posY + randomNonZero(20);
      p.maxHealth = randomBelow(leftSprite.frameCount);
      p.level = randomBelow(2);
      p.stepY = randomSignedRange(1, 4);
      p.stepX = randomRange(1, 4);
      if (i1 % 2 == 0) p.stepX = -p.stepX;
      particles.add(p);
    }
  }

  /**
   * Sets the sprite by variant (variants from 4 fall back to 0 in low graphics mode) and adds three particles.
   */
  private void setupTargets() {
    leftSprite = new SpriteFrames(27, 24, 32);
    maxIter = 10;
    // This overwrites the variant field itself. Affected variants then take the default variant 0
    // sprite and skip the scale settings below.
    if (GameMain.isLowGraphics() && variant >= 4) variant = 0;
    if (variant == 1 || variant == 11 || variant == 12) {
      leftSprite = new SpriteFrames(99, 32, 32);
      rightSprite = new SpriteFrames(138, 62, 64, 47, 48);
      maxIter = 14;
    } else if (variant == 2) {
      leftSprite = new SpriteFrames(225, 24, 32);
    } else if (variant == 3) {
      leftSprite = new SpriteFrames(85, 34, 34, 28, 28);
    } else {
      if (variant >= 4 && variant <= 7) {
        // Variants 4 to 7 map to scales 0 to 3.
        scale = variant - 4;
        leftSprite = new SpriteFrames(273, 24, 24, 4);
      } else if (variant == 8) leftSprite = new SpriteFrames(273, 24, 24, 4);
      else if (variant == 9) { scale = 2; leftSprite = new SpriteFrames(273, 24, 24, 4); }
      else if (variant == 10) leftSprite = new SpriteFrames(99, 32, 32);
      else if (variant == 13) leftSprite = new SpriteFrames(104, 3);
    }
    for (int i = 0; i < 3; i++) {
      Mover2 p = new Mover2(posX + randomNonZero(15), posY + randomNonZero(15));
      particles.add(p);
    }
  }

  /**
   * Spawns ten embers around the current position.
   */
  private void spawnEmbers() {
    leftSprite = new SpriteFrames(113, 25, 25);
    rightSprite = new SpriteFrames(52, 5, 5);
    maxIter = 16;
    facing = 2;
    for (int i = 0; i < 10; i++) {
      Mover2 p;
      (p = new Mover2(posX + randomNonZero(3), posY + randomNonZero(3))).stepX = randomNonZero(5);
      p.stepY = -5 + randomNonZero(5);
      p.ticks = randomBelow(4);
      particles.add(p);
    }
  }

  /**
   * Turns towards the remembered position.
   */
  private void aimAtTarget() {
    leftSprite = new SpriteFrames(112, 20, 14);
    scaleDiv = 12;
    // This is the vector from the current position back to the one stored by startDash.
    int i = lastX - posX;
    int i1 = lastY - posY;
    computeSize(i, i1, null);
    scale = lookupSpeed(atan2(i, i1));
  }

  /**
   * Sets sprites by variant and spawns thirty particles.
   */
  private void spawnFlock() {
    if (variant == 1) leftSprite = new SpriteFrames(107, 50, 54, 38, 41);
    else leftSprite = new SpriteFrames(108, 38, 38, 32, 32);
    rightSprite = new SpriteFrames(110, 5, 5);
    upSprite = new SpriteFrames(109, 9, 9);
    maxIter = 30;
    facing = 2;
    for (int i = 0; i < 30; i++) {
      Mover2 p;
      (p = new Mover2(posX + randomNonZero(3), posY + randomNonZero(3))).stepX = randomNonZero(5);
      p.stepY = -5 + randomNonZero(5);
      p.ticks = randomBelow(4);
      if (scale == 1) p.maxHealth = randomBelow(rightSprite.frameCount);
      else p.maxHealth = randomBelow(2 + variant);
      particles.add(p);
    }
  }

  /**
   * Picks one of two looks (random for variants other than 1 and 2) and spawns thirty particles.
   */
  private void spawnCluster() {
    if (variant == 1) scale = 1;
    else if (variant == 2) scale = 0;
    else scale = randomBelow(2);
    if (scale == 0) {
      leftSprite = new SpriteFrames(108, 38, 38, 32, 32);
      rightSprite = new SpriteFrames(110, 5, 5);
      upSprite = new SpriteFrames(109, 9, 9);
    } else {
      leftSprite = new SpriteFrames(113, 25, 25);
      rightSprite = new SpriteFrames(221, 5, 5, 4);
      upSprite = new SpriteFrames(220, 9, 9, 4);
    }
    maxIter = 30;
    facing = 2;
    for (int i = 0; i < 30; i++) {
      Mover2 p;
      (p = new Mover2(posX + randomNonZero(3), posY + randomNonZero(3))).stepX = randomNonZero(6);
      p.stepY = -7 + randomNonZero(5);
      p.ticks = randomBelow(4);
      if (scale == 1) p.armor = randomBelow(9);
      p.maxHealth = randomBelow(3);
      particles.add(p);
    }
  }

  /**
   * Picks one of three looks (random for variant 0) and spawns thirty particles.
   */
  private void spawnScatter() {
    // Any variant other than 1 or 2 that is nonzero falls through to the third look.
    if (variant != 0) scale = variant;
    else scale = randomBelow(3);
    if (scale == 1) {
      leftSprite = new SpriteFrames(19, 5);
      rightSprite = new SpriteFrames(110, 5, 5);
      upSprite = new SpriteFrames(109, 9, 9);
    } else if (scale == 2) {
      leftSprite = new SpriteFrames(50, 3);
      rightSprite = new SpriteFrames(109, 9, 9);
      upSprite = new SpriteFrames(220, 9, 9, 4);
    } else {
      leftSprite = new SpriteFrames(113, 25, 25);
      rightSprite = new SpriteFrames(221, 5, 5, 4);
      upSprite = new SpriteFrames(51, 9, 9);
    }
    maxIter = 30;
    facing = 2;
    for (int i = 0; i < 30; i++) {
      Mover2 p;
      (p = new Mover2(posX + randomNonZero(3), posY + randomNonZero(3))).stepX = randomNonZero(6);
      p.stepY = -7 + randomNonZero(5);
      p.ticks = randomBelow(4);
      if (scale == 1) p.armor = randomBelow(9);
      p.maxHealth = randomBelow(3);
      particles.add(p);
    }
  }
}
