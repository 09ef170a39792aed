/*
 * Runs a short-lived visual effect as a list of particle sprites layered on the motion fields
 * inherited from Steering. The private setup methods each pick sprite sheets, a step limit
 * (maxSteps) and a speed multiplier from variant, stance or tickCount, and seed the sprites list
 * with randomized particles. updateSprites and updatePhase age those particles once per step and
 * drop expired ones. When the step limit is reached, or the effect is hidden and its trail is
 * gone, they call onStart, which pauses the actor and resets stepCounter to -1. The sprites list,
 * variant, centerX and the position fields are state shared by the setup and update methods.
 */
package game23;

public final class ActorBehavior extends Steering {
  /**
   * Chooses sheet ids and tuning in most setup methods; setupVariant may reset it to 0 on low
   * graphics.
   */
  private byte variant = 0;
  private ObjectList sprites = new ObjectList();
  /**
   * Supplies the anchor position for initPosition and startRetreat, and is the target passed to
   * followTarget once homing begins.
   */
  private Character2 target5;
  /**
   * Cleared only by onStop when tickCount is 22. After that, updatePhase stops moving and homing
   * and waits for the trail to empty before ending.
   */
  private boolean visible = true;

  /**
   * Shared by all instances and indexed by patternIndex in spawnPattern, so each row it reaches
   * must hold at least three entries.
   */
  private static int[][] cachedTables;
  /**
   * Holds one entry per mirrored pair and is replaced on each spawnPattern call.
   */
  private int[] colors;

  private int patternIndex;

  /**
   * Ages every particle and drops it once age reaches its own lifetime, adds one flash particle on
   * step 2, and ends the effect only after maxSteps is reached and every particle has expired.
   */
  private void updateSprites() {
    for (int i = 0; i < sprites.size(); i++) {
      Sprite sprite = (Sprite) sprites.get(i);
      Sprite alias = sprite;
      sprite.age++;
      if (alias.age >= alias.lifetime) {
        this.sprites.remove(alias);
        // Removal shifts later elements down one slot, so the index steps back to avoid skipping
        // the next particle.
        i--;
      }
    }

    if (this.stepCounter == 2) {
      Sprite sprite;
      (sprite = new Sprite()).x = this.posX;
      sprite.y = this.posY;
      sprite.lifetime = 6;
      // Sheet id follows variant, so variant 0 uses sheet 1 and variant 1 uses sheet 2.
      sprite.owner = new SpriteSheet(this.variant + 1, 55, 55);
      this.sprites.add(sprite);
    }

    // Both conditions are required: reaching maxSteps while particles remain lets them finish
    // their lifetime first.
    if (this.stepCounter >= this.maxSteps && this.sprites.size() == 0) {
      onStart();
    }
  }

  /**
   * Drives a drift-then-home projectile. While visible, it drifts by moveX/moveY up to step 5,
   * switches to homing at step 10, and leaves a falling trail. Once hidden, it ends and hands off
   * to a new projectile.
   */
  private void updatePhase() {
    if (this.visible) {
      if (this.stepCounter % 2 == 0) {
        // Three trail particles per even step, each jittered around the current position with a
        // random starting age so they do not expire together.
        for (int i = 0; i < 3; i++) {
          Sprite sprite;
          (sprite =
                  new Sprite(
                      this.posX + TrigMath.randomNonZero(4),
                      this.posY + TrigMath.randomNonZero(4)))
              .age = TrigMath.randomBelow(3);
          this.sprites.add(sprite);
        }
      }

      if (this.stepCounter <= 5) {
        this.posX += this.moveX;
        this.posY += this.moveY;
      }

      // Zeroing the move offsets here stops the initial drift, so the actor hovers from step 6 to
      // step 9.
      if (this.stepCounter == 5) {
        this.moveX = 0;
        this.moveY = 0;
      }

      // Reconfigures for the homing phase with a longer limit, heavy damage and a fixed speed. The
      // heading is 180 for stance 0 and 0 for stance 2 or any other stance.
      if (this.stepCounter == 10) {
        this.maxSteps = 60;
        this.damage = 10000;
        this.speedMultiplier = 2;

        this.heading = 0;

        switch (this.stance) {
          case 0:
            this.heading = 180;
            break;
          case 2:
            this.heading = 0;
        }

        this.speed = 4096;
        this.moveX = 0;
        this.moveY = 0;
        this.steps = 0;
        // The >>10 divides the product by 1024. For example, a cos result of 1024 would give
        // velocityX = 4096*1024>>10 = 4096.
        this.velocityX = this.speed * TrigMath.cos(this.heading) >> 10;
        this.velocityY = this.speed * TrigMath.sin(this.heading) >> 10;
      }

      if (this.stepCounter >= 10) {
        this.followTarget(this.target5);
      }
    } else if (this.sprites.size() == 0) {
      this.onStart();
      GameScreen2.createProjectileAt(
          (short) 91, 0, this.posX, this.posY, this.stance, this.pendingTarget);
    }

    // Trail particles sink 2 units per step and expire at a fixed age of 6, ignoring their
    // lifetime field.
    for (int i = 0; i < this.sprites.size(); i++) {
      Sprite sprite = (Sprite) this.sprites.get(i);
      Sprite alias = sprite;
      sprite.y += 2;
      alias.age++;
      if (alias.age >= 6) {
        this.sprites.remove(alias);
        i--;
      }
    }
  }

  /**
   * With tickCount 22 the actor only becomes invisible, so updatePhase finishes the trail and
   * spawns the follow-up projectile. Any other tickCount ends it at once.
   */
  public final void onStop() {
    if (this.tickCount == 22) {
      this.visible = false;
      return;
    }
    this.onStart();
  }

  /**
   * Setting stepCounter to -1 also marks a fresh start for spawnPattern, which clears leftover
   * particles when it sees -1.
   */
  public final void onStart() {
    this.paused = true;
    this.stepCounter = -1;
  }

  /**
   * Places the effect at target5's x and above its body. For y=100 and bodyHeight=40, variant 0
   * gives posY 80 and variant 1 gives 100-40-8=52. Other variants leave posY and spriteA
   * unchanged.
   */
  private void initPosition() {
    this.posX = this.target5.x;
    if (this.variant == 0) {
      this.spriteA = new SpriteSheet(55, 32, 30);
      this.maxSteps = 6;
      this.speedMultiplier = 1;
      this.posY = this.target5.y - this.target5.bodyHeight / 2;
    } else if (this.variant == 1) {
      this.spriteA = new SpriteSheet(56, 28, 15);
      this.maxSteps = 8;
      this.speedMultiplier = 2;
      this.posY = this.target5.y - this.target5.bodyHeight - 8;
    }
  }

  /**
   * Copies the current position into facingIndex and fadeTicks, which spawnPattern uses as the
   * center of its radial burst. This must run before spawnPattern.
   */
  private void initLayout() {
    this.spriteC = new SpriteSheet(50, 48, 48, 32, 32);
    this.speedMultiplier = 2;
    this.spriteA = new SpriteSheet(0, 14, 14);
    this.spriteB = new SpriteSheet(52, 5, 5);
    this.facingIndex = this.posX;
    this.fadeTicks = this.posY;
  }

  /**
   * Gives the drift used by updatePhase's first steps: sideways 2..7 units, leftward (negated) for
   * stance 0, and negative moveY of 6..10.
   */
  private void setupMovement() {
    switch (this.variant) {
      case 0:
        this.spriteA = new SpriteSheet(51, 9, 9);
        this.spriteB = new SpriteSheet(52, 5, 5);
        break;
      case 1:
        this.spriteA = new SpriteSheet(53, 9, 9);
        this.spriteB = new SpriteSheet(54, 5, 5);
    }

    this.moveX = TrigMath.randomInRange(2, 7);
    if (this.stance == 0) {
      this.moveX = -this.moveX;
    }

    this.moveY = -TrigMath.randomInRange(6, 10);
    this.maxSteps = 30;
  }

  private void spawnShots() {
    // On low graphics the effect ends immediately without spawning anything.
    if (GameCanvas.isLowGraphics()) {
      this.onStart();
      return;
    }
    this.speedMultiplier = 2;
    this.spriteA = new SpriteSheet(48, 12, 11);
    this.spriteB = new SpriteSheet(30, 38, 38);
    this.maxSteps = TrigMath.randomInRange(12, 16);
    int count = TrigMath.randomInRange(3, 7);

    for (int k = 0; k < count; k++) {
      Sprite sprite;
      (sprite = new Sprite()).x = this.posX + TrigMath.randomNonZero(5);
      sprite.y = this.posY + TrigMath.randomNonZero(7);
      // spriteId serves here as the upper bound for a random frame choice.
      sprite.frame = TrigMath.randomBelow(this.spriteA.spriteId);
      sprite.frameSpan = TrigMath.randomBelow(2);
      sprite.velocityY = -TrigMath.randomInRange(6, 9);
      sprite.velocityX = TrigMath.randomInRange(1, 4);

      // Alternating the sign splits the particles between left and right.
      if (k % 2 == 0) {
        sprite.velocityX = -sprite.velocityX;
      }

      this.sprites.add(sprite);
    }
  }

  /**
   * Variant 1 raises base to 50, widening moveX to 200..500 and moveY to -(750..1100). Any other
   * variant uses 150..400 and -(700..1000).
   */
  private void setVelocity() {
    int base = 0;
    if (this.variant == 1) {
      base = 50;
    }
    this.moveX = TrigMath.randomSignedInRange(base + 150, 400 + (base << 1));
    this.moveY = -TrigMath.randomInRange(base + 700, 1000 + (base << 1));
  }

  /**
   * Scatters count mirrored pairs of Movers around facingIndex/fadeTicks. Each pair takes one
   * slice of a 180-degree arc, and its mirror sits about 180 degrees opposite, so the pairs cover
   * the full circle.
   */
  private void spawnPattern(int speed, int minRadius, int maxRadius, int frames, int count) {
    if (this.stepCounter == -1) {
      this.sprites.clear();
    }

    this.colors = new int[count];

    // Forces a non-empty radius range when the caller passes maxRadius <= minRadius.
    if (maxRadius <= minRadius) {
      maxRadius = minRadius + 1;
    }

    for (int k = 0; k < count; k++) {
      if (TrigMath.randomBelow(2) == 0) {
        // Half the time a random column 0..2 of the pattern row is used; otherwise column 2, which
        // biases the palette toward it.
        this.colors[k] = cachedTables[this.patternIndex][TrigMath.randomBelow(3)];
      } else {
        this.colors[k] = cachedTables[this.patternIndex][2];
      }
    }

    for (int k = 0; k < count; k++) {
      Mover mover = new Mover();
      // Each slice is 180/count wide with 5 trimmed from each edge. For count 4, k=1 gives 50..85.
      // For count 20 the slice is 9, so arcEnd would be 4 and is bumped to 6.
      int arcStart = 5 + 180 / count * k;
      int arcEnd = 180 / count + 180 / count * k - 5;

      if (arcEnd <= arcStart) {
        arcEnd = arcStart + 1;
      }

      int radius = TrigMath.randomInRange(minRadius, maxRadius);
      int speedValue = TrigMath.randomInRange(speed, speed + 3);
      int angle = TrigMath.randomInRange(arcStart, arcEnd);
      int length = TrigMath.randomInRange(13, 23);

      // A count of exactly 8 gets much longer streaks (50..70 instead of 13..23).
      if (count == 8) {
        length = TrigMath.randomInRange(50, 70);
      }

      boolean filled = TrigMath.randomBelow(4) == 0;
      int angleDeg = TrigMath.normalizeAngle(angle % 360);

      // The start point lies radius+length from the center, the second point length from it, and
      // the velocity runs along the same angle scaled by speedValue.
      mover.setState(
          this.facingIndex - TrigMath.sin(angleDeg) * (radius + length),
          this.fadeTicks - TrigMath.cos(angleDeg) * (radius + length),
          this.facingIndex - TrigMath.sin(angleDeg) * length,
          this.fadeTicks - TrigMath.cos(angleDeg) * length,
          TrigMath.sin(angleDeg) * speedValue,
          TrigMath.cos(angleDeg) * speedValue,
          filled);

      if (frames > 1) {
        mover.frame = TrigMath.randomBelow(frames);
      }

      this.sprites.add(mover);

      // Second mover on the roughly opposite side of the circle
      Mover mirror = new Mover();
      // The opposite angle is jittered by a small signed offset so the burst does not look
      // perfectly symmetric.
      int mirrorAngle =
          TrigMath.normalizeAngle((angleDeg + (180 + TrigMath.randomSignedInRange(2, 5))) % 360);

      mirror.setState(
          this.facingIndex - TrigMath.sin(mirrorAngle) * (radius + length),
          this.fadeTicks - TrigMath.cos(mirrorAngle) * (radius + length),
          this.facingIndex - TrigMath.sin(mirrorAngle) * length,
          this.fadeTicks - TrigMath.cos(mirrorAngle) * length,
          TrigMath.sin(mirrorAngle) * speedValue,
          TrigMath.cos(mirrorAngle) * speedValue,
          filled);

      if (frames > 1) {
        mirror.frame = TrigMath.randomBelow(frames);
      }

      this.sprites.add(mirror);
    }
  }

  /**
   * Swaps positions: the current spot is saved as targetX/targetY and the effect jumps onto
   * target5. A later aimAtTarget therefore aims back toward the saved spot.
   */
  private void startRetreat(int count) {
    this.spriteA = new SpriteSheet(179, 54, 25);

    for (int k = 0; k < count; k++) {
      Sprite sprite;
      (sprite = new Sprite()).y = -TrigMath.randomBelow(30);
      sprite.velocityY = TrigMath.randomSignedInRange(3, 8);
      sprite.frame = 3 + TrigMath.randomBelow(3);
      this.sprites.add(sprite);
    }

    this.targetX = this.posX;
    this.targetY = this.posY;
    this.posX = this.target5.x;
    this.posY = this.target5.y;
  }

  private void spawnWave() {
    // maxSteps is drawn here and again a few lines below, so only the later value (34..60) or a
    // tickCount override takes effect.
    this.maxSteps = TrigMath.randomInRange(24, 40);
    this.spriteA = new SpriteSheet(139, 10, 10);
    int count = TrigMath.randomInRange(4, 8);
    this.maxSteps = TrigMath.randomInRange(34, 60);

    // tickCount 107, 110 and 115 select alternative sheets, counts and durations. Any other value
    // keeps the defaults.
    if (this.tickCount == 107) {
      this.spriteA = new SpriteSheet(162, 10, 20);
      count = TrigMath.randomInRange(3, 5);
      this.maxSteps = TrigMath.randomInRange(10, 16);
    } else if (this.tickCount == 110) {
      this.spriteA = new SpriteSheet(227, 10, 10, 4);
      this.spriteB = new SpriteSheet(226, 13, 11, 3);
      this.maxSteps = TrigMath.randomInRange(34, 60);
    } else if (this.tickCount == 115) {
      count = TrigMath.randomInRange(10, 14);
      this.spriteA = new SpriteSheet(262, 20, 15);
      this.spriteB = new SpriteSheet(261, 61, 33);
      this.maxSteps = TrigMath.randomInRange(104, 130);
    }

    for (int k = 0; k < count; k++) {
      Sprite sprite;
      (sprite = new Sprite()).x = this.posX + TrigMath.randomNonZero(5);
      sprite.y = this.posY + TrigMath.randomNonZero(7);
      sprite.frame = TrigMath.randomBelow(this.spriteA.spriteId);
      sprite.alpha = TrigMath.randomInRange(12, 16);
      sprite.frameSpan = TrigMath.randomBelow(2);
      // Shifting by -6 gives a mostly negative vertical speed.
      sprite.velocityY = TrigMath.randomSignedInRange(2, 5) - 6;
      sprite.velocityX = TrigMath.randomBelow(5);
      sprite.lifetime = this.maxSteps;
      if (this.tickCount == 110) {
        sprite.frame = TrigMath.randomBelow(4);
        sprite.lifetime = this.maxSteps;
      } else if (this.tickCount == 115) {
        sprite.y -= 15;
        if (k == 0) {
          sprite.frame = 3;
        } else {
          sprite.frame = TrigMath.randomBelow(3);
        }

        sprite.alpha = TrigMath.randomInRange(8, 12);
        // tickCount 115 particles outlive the effect's nominal duration by tying lifetime to alpha
        // plus 70..100.
        sprite.lifetime = sprite.alpha + TrigMath.randomInRange(70, 100);
        sprite.velocityX = 1 + TrigMath.randomBelow(5);
        // Reassigned on every iteration, though setting it once would give the same result.
        this.modeIndex = -1;
      } else if (this.tickCount == 107) {
        sprite.frameSpan = TrigMath.randomBelow(2);
        sprite.velocityY = TrigMath.randomSignedInRange(2, 5);
        sprite.velocityX = TrigMath.randomInRange(2, 5);
      }

      if (k % 2 == 0) {
        sprite.velocityX = -sprite.velocityX;
      }

      this.sprites.add(sprite);
    }
  }

  /**
   * Variant 1 spawns fewer particles for a shorter time. Variant 2 and all other values keep 5..9
   * particles but use different sheets.
   */
  private void spawnSpread() {
    this.maxSteps = TrigMath.randomInRange(10, 14);
    int count = TrigMath.randomInRange(5, 9);
    if (this.variant == 1) {
      count = TrigMath.randomInRange(3, 7);
      this.maxSteps = TrigMath.randomInRange(6, 10);
      this.spriteB = new SpriteSheet(79, 25, 25);
      this.spriteA = new SpriteSheet(142, 10, 10);
    } else if (this.variant == 2) {
      this.spriteB = new SpriteSheet(87, 35, 35, 28, 28);
      this.spriteA = new SpriteSheet(214, 8, 8);
    } else {
      this.spriteB = new SpriteSheet(141, 50, 54, 36, 39);
      this.spriteA = new SpriteSheet(142, 10, 10);
    }

    for (int k = 0; k < count; k++) {
      Sprite sprite;
      (sprite = new Sprite()).x = this.posX + TrigMath.randomNonZero(20);
      sprite.y = this.posY + TrigMath.randomNonZero(20);
      sprite.frame = TrigMath.randomBelow(this.spriteA.spriteId);
      sprite.frameSpan = TrigMath.randomBelow(2);
      sprite.velocityY = TrigMath.randomSignedInRange(1, 4);
      sprite.velocityX = TrigMath.randomInRange(1, 4);

      if (k % 2 == 0) {
        sprite.velocityX = -sprite.velocityX;
      }

      this.sprites.add(sprite);
    }
  }

  /**
   * Low graphics collapses variants 4 and up to the plain variant 0. Variants 4..7 map to centerX
   * 0..3 and variant 9 to 2. Variants not listed keep sheet 27.
   */
  private void setupVariant() {
    this.spriteA = new SpriteSheet(27, 24, 32);
    this.maxSteps = 10;

    if (GameCanvas.isLowGraphics() && this.variant >= 4) {
      this.variant = 0;
    }

    if (this.variant == 1 || this.variant == 11 || this.variant == 12) {
      this.spriteA = new SpriteSheet(99, 32, 32);
      this.spriteB = new SpriteSheet(138, 62, 64, 47, 48);
      this.maxSteps = 14;
    } else if (this.variant == 2) {
      this.spriteA = new SpriteSheet(225, 24, 32);
    } else if (this.variant == 3) {
      this.spriteA = new SpriteSheet(85, 34, 34, 28, 28);
    } else if (this.variant >= 4 && this.variant <= 7) {
      this.centerX = this.variant - 4;
      this.spriteA = new SpriteSheet(273, 24, 24, 4);
    } else if (this.variant == 8) {
      this.spriteA = new SpriteSheet(273, 24, 24, 4);
    } else if (this.variant == 9) {
      this.centerX = 2;
      this.spriteA = new SpriteSheet(273, 24, 24, 4);
    } else if (this.variant == 10) {
      this.spriteA = new SpriteSheet(99, 32, 32);
    } else if (this.variant == 13) {
      this.spriteA = new SpriteSheet(104, 3);
    }

    for (int i = 0; i < 3; i++) {
      Sprite sprite =
          new Sprite(this.posX + TrigMath.randomNonZero(15), this.posY + TrigMath.randomNonZero(15));
      this.sprites.add(sprite);
    }
  }

  /**
   * Ten particles burst from the center with random age offsets so their animation is staggered.
   */
  private void spawnBurst() {
    this.spriteA = new SpriteSheet(113, 25, 25);
    this.spriteB = new SpriteSheet(52, 5, 5);
    this.maxSteps = 16;
    this.speedMultiplier = 2;

    for (int i = 0; i < 10; i++) {
      Sprite sprite;
      (sprite =
              new Sprite(
                  this.posX + TrigMath.randomNonZero(3), this.posY + TrigMath.randomNonZero(3)))
          .velocityX = TrigMath.randomNonZero(5);
      sprite.velocityY = -5 + TrigMath.randomNonZero(5);
      sprite.age = TrigMath.randomBelow(4);
      this.sprites.add(sprite);
    }
  }

  /**
   * Aims at the vector from the current position to targetX/targetY, then stores the matching
   * direction index in centerX.
   */
  private void aimAtTarget() {
    this.spriteA = new SpriteSheet(112, 20, 14);
    this.damage = 12;
    int dx = this.targetX - this.posX;
    int dy = this.targetY - this.posY;
    aimAt(dx, dy, null);
    this.centerX = directionFor(TrigMath.atan2(dx, dy));
  }

  /**
   * centerX is not set here, so its frame choice depends on a value left by an earlier setup. When
   * centerX is 1, frames come from spriteB's id range.
   */
  private void spawnSwarm() {
    if (this.variant == 1) {
      this.spriteA = new SpriteSheet(107, 50, 54, 38, 41);
    } else {
      this.spriteA = new SpriteSheet(108, 38, 38, 32, 32);
    }

    this.spriteB = new SpriteSheet(110, 5, 5);
    this.spriteC = new SpriteSheet(109, 9, 9);
    this.maxSteps = 30;
    this.speedMultiplier = 2;

    for (int i = 0; i < 30; i++) {
      Sprite sprite;
      (sprite =
              new Sprite(
                  this.posX + TrigMath.randomNonZero(3), this.posY + TrigMath.randomNonZero(3)))
          .velocityX = TrigMath.randomNonZero(5);
      sprite.velocityY = -5 + TrigMath.randomNonZero(5);
      sprite.age = TrigMath.randomBelow(4);
      if (this.centerX == 1) {
        sprite.frame = TrigMath.randomBelow(this.spriteB.spriteId);
      } else {
        sprite.frame = TrigMath.randomBelow(2 + this.variant);
      }

      this.sprites.add(sprite);
    }
  }

  /**
   * Variant 1 forces the centerX 1 style and variant 2 the centerX 0 style; other variants choose
   * randomly between them.
   */
  private void spawnGroup() {
    if (this.variant == 1) {
      this.centerX = 1;
    } else if (this.variant == 2) {
      this.centerX = 0;
    } else {
      this.centerX = TrigMath.randomBelow(2);
    }

    if (this.centerX == 0) {
      this.spriteA = new SpriteSheet(108, 38, 38, 32, 32);
      this.spriteB = new SpriteSheet(110, 5, 5);
      this.spriteC = new SpriteSheet(109, 9, 9);
    } else {
      this.spriteA = new SpriteSheet(113, 25, 25);
      this.spriteB = new SpriteSheet(221, 5, 5, 4);
      this.spriteC = new SpriteSheet(220, 9, 9, 4);
    }

    this.maxSteps = 30;
    this.speedMultiplier = 2;

    for (int i = 0; i < 30; i++) {
      Sprite sprite;
      (sprite =
              new Sprite(
                  this.posX + TrigMath.randomNonZero(3), this.posY + TrigMath.randomNonZero(3)))
          .velocityX = TrigMath.randomNonZero(6);
      sprite.velocityY = -7 + TrigMath.randomNonZero(5);
      sprite.age = TrigMath.randomBelow(4);
      // Only the centerX 1 style gets a random alpha (from randomBelow(9)).
      if (this.centerX == 1) {
        sprite.alpha = TrigMath.randomBelow(9);
      }

      sprite.frame = TrigMath.randomBelow(3);
      this.sprites.add(sprite);
    }
  }

  /**
   * A nonzero variant is used directly as the style. Values other than 1 and 2 fall into the last
   * branch, which a random pick of 0 also selects.
   */
  private void spawnMixed() {
    if (this.variant != 0) {
      this.centerX = this.variant;
    } else {
      this.centerX = TrigMath.randomBelow(3);
    }

    if (this.centerX == 1) {
      this.spriteA = new SpriteSheet(19, 5);
      this.spriteB = new SpriteSheet(110, 5, 5);
      this.spriteC = new SpriteSheet(109, 9, 9);
    } else if (this.centerX == 2) {
      this.spriteA = new SpriteSheet(50, 3);
      this.spriteB = new SpriteSheet(109, 9, 9);
      this.spriteC = new SpriteSheet(220, 9, 9, 4);
    } else {
      this.spriteA = new SpriteSheet(113, 25, 25);
      this.spriteB = new SpriteSheet(221, 5, 5, 4);
      this.spriteC = new SpriteSheet(51, 9, 9);
    }

    this.maxSteps = 30;
    this.speedMultiplier = 2;

    for (int i = 0; i < 30; i++) {
      Sprite sprite;
      (sprite =
              new Sprite(
                  this.posX + TrigMath.randomNonZero(3), this.posY + TrigMath.randomNonZero(3)))
          .velocityX = TrigMath.randomNonZero(6);
      sprite.velocityY = -7 + TrigMath.randomNonZero(5);
      sprite.age = TrigMath.randomBelow(4);
      if (this.centerX == 1) {
        sprite.alpha = TrigMath.randomBelow(9);
      }

      sprite.frame = TrigMath.randomBelow(3);
      this.sprites.add(sprite);
    }
  }

}
