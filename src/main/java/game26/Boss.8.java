/*
 * Runs a short-lived effect as a Unit: each spawn or init method chooses sprites, duration, attack
 * mode and velocity from variant or type, and most of them fill the shared particles list. The
 * update methods then age and remove particles and call onAttack to mark the unit finished. The
 * inherited frame counter drives timing, and onAttack resets it to -1. The target must be set
 * before any method that reads its position.
 */
package game26;

public final class Boss extends Unit {
  /**
   * Selects the sprite set and the random ranges in most setup methods; initAppearance may lower
   * it to 0 in low-graphics mode.
   */
  private byte variant = 0;
  /**
   * Holds MoveData particles, or Position beams from spawnBeams; the update methods cast every
   * entry to MoveData.
   */
  private ObjectList particles = new ObjectList();
  /**
   * Read by initPosition, spawnSwarm and the follow step in updateAttack, so it must be non-null
   * before those run.
   */
  private Character2 target;


  /**
   * onDeath clears this only for type 22; updateAttack then stops spawning and moving and waits
   * for its particles to drain.
   */
  private boolean active = true;


  /**
   * Read as cache[kind][0..2] by spawnBeams, so the row at kind needs at least three entries
   * before that call.
   */
  private static int[][] cache;

  /**
   * Rebuilt on each spawnBeams call with one entry per beam pair.
   */
  private int[] colors;

  /**
   * Row index into cache.
   */
  private int kind;


  /**
   * Ages each particle by one per call and drops it once age reaches life. The only spawn is one
   * particle whose animation index is variant + 1.
   */
  private void updateBullets() {
    for (int i = 0; i < this.particles.size(); i++) {
      MoveData particle = (MoveData) this.particles.get(i);
      particle.age++;
      if (particle.age >= particle.life) {
        this.particles.remove(particle);
        // Stepping i back after a removal makes the next pass read the same index again.
        i--;
      }
    }
    // Fires only on the call where frame equals 2, so each run adds at most one particle with life
    // 6.
    if (this.frame == 2) {
      MoveData particle = new MoveData();
      particle.x = this.x;
      particle.y = this.y;
      particle.life = 6;
      particle.sprite = new Animation(this.variant + 1, 55, 55);
      this.particles.add(particle);
    }
    // Both checks are needed: particles still alive keep the unit going past duration until they
    // expire.
    if (this.frame >= this.duration && this.particles.size() == 0) {
      onAttack();
    }
  }

  /**
   * While active, the unit moves for its first frames, then switches to homing on the target. Once
   * it is deactivated, it finishes and sends packet 91 when no particles remain.
   */
  private void updateAttack() {
    if (this.active) {
      // Adds a burst of three trail particles on every even frame; a random starting age shortens
      // their six-step life.
      if (this.frame % 2 == 0) {
        for (int i = 0; i < 3; i++) {
          MoveData particle = new MoveData(this.x + MathUtil.nonZeroRandom(4), this.y + MathUtil.nonZeroRandom(4));
          particle.age = MathUtil.nextIntBelow(3);
          this.particles.add(particle);
        }
      }
      // Velocity is applied on frames 0 through 5, which is six steps, then zeroed on frame 5 so
      // the unit holds still until frame 10.
      if (this.frame <= 5) {
        this.x += this.velocityX;
        this.y += this.velocityY;
      }
      if (this.frame == 5) {
        this.velocityX = 0;
        this.velocityY = 0;
      }
      if (this.frame == 10) {
        this.duration = 60;
        this.lifetime = 10000;
        this.attackMode = 2;
        this.angle = 0;
        // Direction 0 gives 180 and direction 2 gives 0; any other direction keeps the 0 set just
        // above.
        switch (this.direction) {
          case 0 -> this.angle = 180;
          case 2 -> this.angle = 0;
        }

        this.speed = 4096;
        this.velocityX = 0;
        this.velocityY = 0;
        this.spin = 0;

        // Shifting right by 10 divides by 1024, so speed 4096 makes dirX exactly 4 times the cos
        // result, and likewise dirY with sin.
        this.dirX = this.speed * MathUtil.cos(this.angle) >> 10;
        this.dirY = this.speed * MathUtil.sin(this.angle) >> 10;
      }
      if (this.frame >= 10) {
        followTarget(this.target);
      }
    }
    else if (this.particles.size() == 0) {
      onAttack();

      // Reports the final position, direction and extra once the drained unit finishes.
      GameScene2.sendPacket((short) 91, 0, this.x, this.y, this.direction, this.extra);
    }
    // This drift runs in both states, so trail particles keep aging after deactivation. The list
    // can then empty, which lets the finish branch above run.
    for (int i = 0; i < this.particles.size(); i++) {
      MoveData particle = (MoveData) this.particles.get(i);

      particle.y += 2;
      particle.age++;

      if (particle.age >= 6) {
        this.particles.remove(particle);
        i--;
      }
    }
  }

  /**
   * For type 22, clearing active defers the finish to updateAttack, which first lets particles
   * expire and sends the packet. Every other type finishes at once.
   */
  public final void onDeath() {
    if (this.type == 22) {
      this.active = false;
    }
    else {
      onAttack();
    }
  }

  /**
   * Setting frame to -1 is also the signal spawnBeams uses to discard old particles.
   */
  public final void onAttack() {
    this.finished = true;
    this.frame = -1;
  }

  /**
   * Sets only x for variants other than 0 and 1. Example: target y 100, height 40 gives y 80 for
   * variant 0 and y 52 for variant 1.
   */
  private void initPosition() {
    this.x = this.target.x;
    if (this.variant == 0) {
      this.sprite = new Animation(55, 32, 30);
      this.duration = 6;
      this.attackMode = 1;
      this.y = this.target.y - this.target.height / 2;
    }
    else if (this.variant == 1) {
      this.sprite = new Animation(56, 28, 15);
      this.duration = 8;
      this.attackMode = 2;
      this.y = this.target.y - this.target.height - 8;
    }
  }

  /**
   * Records the current position as the center that spawnBeams measures from, so x and y must
   * already be placed.
   */
  private void initSprites() {
    this.tailSprite = new Animation(50, 48, 48, 32, 32);
    this.attackMode = 2;
    this.sprite = new Animation(0, 14, 14);
    this.subSprite = new Animation(52, 5, 5);
    this.centerX = this.x;
    this.centerY = this.y;
  }

  /**
   * Variants other than 0 and 1 keep their existing sprites but still get a velocity and a
   * duration of 30.
   */
  private void initVelocity() {
    switch (this.variant) {
      case 0 -> {
        this.sprite = new Animation(51, 9, 9);
        this.subSprite = new Animation(52, 5, 5);
      }
      case 1 -> {
        this.sprite = new Animation(53, 9, 9);
        this.subSprite = new Animation(54, 5, 5);
      }
    }
    this.velocityX = MathUtil.randomRange(2, 7);
    // Direction 0 mirrors the horizontal speed; the vertical speed is always negated.
    if (this.direction == 0) {
      this.velocityX = -this.velocityX;
    }

    this.velocityY = -MathUtil.randomRange(6, 10);
    this.duration = 30;
  }

  /**
   * In low-graphics mode the unit finishes immediately and spawns nothing.
   */
  private void spawnBullets() {
    if (PirateGame.isLowGraphic()) {
      onAttack();
      return;
    }
    this.attackMode = 2;
    this.sprite = new Animation(48, 12, 11);
    this.subSprite = new Animation(30, 38, 38);
    this.duration = MathUtil.randomRange(12, 16);

    int bulletCount = MathUtil.randomRange(3, 7);

    for (int i = 0; i < bulletCount; i++) {
      MoveData particle = new MoveData();
      particle.x = this.x + MathUtil.nonZeroRandom(5);
      particle.y = this.y + MathUtil.nonZeroRandom(7);
      particle.frameIndex = MathUtil.nextIntBelow(this.sprite.frameCount);
      particle.side = MathUtil.nextIntBelow(2);
      particle.dy = -MathUtil.randomRange(6, 9);
      particle.dx = MathUtil.randomRange(1, 4);
      // Even indices get a negative dx, so an odd count sends one more particle that way: 5
      // bullets split 3 and 2.
      if (i % 2 == 0) {
        particle.dx = -particle.dx;
      }
      this.particles.add(particle);
    }
  }

  /**
   * Variant 1 raises every bound by 50 or 100. For example, X becomes (200, 500) instead of (150,
   * 400), and Y becomes the negative of (750..1100) instead of (700..1000).
   */
  private void randomizeVelocity() {
    int base = 0;
    if (this.variant == 1) {
      base = 50;
    }
    this.velocityX = MathUtil.randomSignedRange(base + 150, 400 + (base << 1));
    this.velocityY = -MathUtil.randomRange(base + 700, 1000 + (base << 1));
  }

  // Spawns pairs of beams pointing in roughly opposite directions around the center.
  private void spawnBeams(int baseSpeed, int minLength, int maxLength, int spriteFrames, int colorCount) {
    // Old particles are cleared only right after onAttack; otherwise new beams are appended to the
    // existing ones.
    if (this.frame == -1) {
      this.particles.clear();
    }
    this.colors = new int[colorCount];
    // Keeps the length range non-empty when the caller passes equal or reversed bounds.
    if (maxLength <= minLength) {
      maxLength = minLength + 1;
    }
    for (int i = 0; i < colorCount; i++) {
      // A coin flip picks any of the three cache entries, or else entry 2, so entry 2 comes up
      // more often than the others.
      if (MathUtil.nextIntBelow(2) == 0) {
        this.colors[i] = cache[this.kind][MathUtil.nextIntBelow(3)];
      }
      else {
        this.colors[i] = cache[this.kind][2];
      }
    }
    for (int i = 0; i < colorCount; i++) {
      Position pos = new Position();
      // Each pair takes one 180/colorCount-degree sector with 5 degrees trimmed at each end. With
      // 4 colors and i = 1, the range is 50 to 85.
      int beamAngle1 = 5 + 180 / colorCount * i;
      int beamAngle2 = 180 / colorCount + 180 / colorCount * i - 5;
      // Narrow sectors collapse the range. With 18 colors the sector is 10, so both bounds equal 5
      // + 10i and the upper one is bumped by 1.
      if (beamAngle2 <= beamAngle1) {
        beamAngle2 = beamAngle1 + 1;
      }
      int length = MathUtil.randomRange(minLength, maxLength);
      int spread = MathUtil.randomRange(baseSpeed, baseSpeed + 3);
      int angle = MathUtil.randomRange(beamAngle1, beamAngle2);
      int width = MathUtil.randomRange(13, 23);
      if (colorCount == 8) {
        width = MathUtil.randomRange(50, 70);
      }
      boolean special = (MathUtil.nextIntBelow(4) == 0);
      angle = MathUtil.normalizeAngle(angle % 360);
      // The beam starts length + width from the center and ends width from it, along (-sin, -cos),
      // and its velocity points back along (sin, cos) scaled by spread.
      pos.setState(this.centerX - MathUtil.sin(angle) * (length + width), this.centerY - MathUtil.cos(angle) * (length + width), this.centerX - MathUtil.sin(angle) * width, this.centerY - MathUtil.cos(angle) * width, MathUtil.sin(angle) * spread, MathUtil
          .cos(angle) * spread, special);
      if (spriteFrames > 1) {
        pos.frames = MathUtil.nextIntBelow(spriteFrames);
      }

      this.particles.add(pos);
      pos = new Position();
      // The partner beam is turned 180 degrees plus a small random offset and shares length,
      // width, spread and the special flag.
      int altAngle = MathUtil.randomSignedRange(2, 5);
      angle = MathUtil.normalizeAngle((angle + (180 + altAngle)) % 360);
      pos.setState(this.centerX - MathUtil.sin(angle) * (length + width), this.centerY - MathUtil.cos(angle) * (length + width), this.centerX - MathUtil.sin(angle) * width, this.centerY - MathUtil.cos(angle) * width, MathUtil.sin(angle) * spread, MathUtil
          .cos(angle) * spread, special);
      if (spriteFrames > 1) {
        pos.frames = MathUtil.nextIntBelow(spriteFrames);
      }
      this.particles.add(pos);
    }
  }

  /**
   * Items start at or above y 0 with a signed vertical speed. The unit then jumps to the target
   * and keeps its old spot in prevX and prevY for turnTowardTarget.
   */
  private void spawnSwarm(int count) {
    this.sprite = new Animation(179, 54, 25);
    for (int i = 0; i < count; i++) {
      MoveData item = new MoveData();
      item.y = -MathUtil.nextIntBelow(30);
      item.dy = MathUtil.randomSignedRange(3, 8);
      item.frameIndex = 3 + MathUtil.nextIntBelow(3);
      this.particles.add(item);
    }
    this.prevX = this.x;
    this.prevY = this.y;
    this.x = this.target.x;
    this.y = this.target.y;
  }

  private void spawnWave() {
    this.duration = MathUtil.randomRange(12 << 1, 20 << 1);
    this.sprite = new Animation(139, 10, 10);

    int count = MathUtil.randomRange(4, 8);
    this.duration = MathUtil.randomRange(17 << 1, 30 << 1);
    // Types 107, 110 and 115 override the sprite, count and duration chosen above; any other type
    // keeps the defaults.
    if (this.type == 107) {
      this.sprite = new Animation(162, 10, 20);
      count = MathUtil.randomRange(3, 5);
      this.duration = MathUtil.randomRange(10, 16);
    }
    else if (this.type == 110) {
      this.sprite = new Animation(227, 10, 10, 4);
      this.subSprite = new Animation(226, 13, 11, 3);
      this.duration = MathUtil.randomRange(17 << 1, 30 << 1);
    }
    else if (this.type == 115) {
      count = MathUtil.randomRange(10, 14);
      this.sprite = new Animation(262, 20, 15);
      this.subSprite = new Animation(261, 61, 33);
      this.duration = MathUtil.randomRange(52 << 1, 65 << 1);
    }
    for (int i = 0; i < count; i++) {
      MoveData particle = new MoveData();
      particle.x = this.x + MathUtil.nonZeroRandom(5);
      particle.y = this.y + MathUtil.nonZeroRandom(7);
      particle.frameIndex = MathUtil.nextIntBelow(this.sprite.frameCount);
      particle.radius = MathUtil.randomRange(12, 16);
      particle.side = MathUtil.nextIntBelow(2);
      particle.dy = MathUtil.randomSignedRange(2, 5) - 6;
      particle.dx = MathUtil.nextIntBelow(5);
      // Each particle's life starts as the unit's duration; type 115 replaces it below.
      particle.life = this.duration;
      if (this.type == 110) {
        particle.frameIndex = MathUtil.nextIntBelow(4);
        particle.life = this.duration;
      }
      else if (this.type == 115) {
        particle.y -= 15;
        // For type 115 the first particle always takes frame 3, and the rest take one of the lower
        // frames.
        if (i == 0) {
          particle.frameIndex = 3;
        }
        else {
          particle.frameIndex = MathUtil.nextIntBelow(3);
        }
        particle.radius = MathUtil.randomRange(8, 12);
        // Type 115 lives for radius plus a random value from 70 to 100, so a particle with radius
        // 10 lasts 80 to 110 steps.
        particle.life = particle.radius + MathUtil.randomRange(35 << 1, 50 << 1);
        particle.dx = 1 + MathUtil.nextIntBelow(5);
        this.wait = -1;
      }
      else if (this.type == 107) {
        particle.side = MathUtil.nextIntBelow(2);
        particle.dy = MathUtil.randomSignedRange(2, 5);
        // For type 107, dx is replaced before the alternating sign flip below, so it still
        // alternates.
        particle.dx = MathUtil.randomRange(2, 5);
      }
      if (i % 2 == 0) {
        particle.dx = -particle.dx;
      }
      this.particles.add(particle);
    }
  }

  private void spawnSpray() {
    this.duration = MathUtil.randomRange(5 << 1, 7 << 1);
    int count = MathUtil.randomRange(5, 9);

    // Variant 1 uses fewer particles and a shorter duration; variant 2 and the default differ only
    // in sprites.
    if (this.variant == 1) {
      count = MathUtil.randomRange(3, 7);
      this.duration = MathUtil.randomRange(3 << 1, 5 << 1);
      this.subSprite = new Animation(79, 25, 25);
      this.sprite = new Animation(142, 10, 10);
    }
    else if (this.variant == 2) {
      this.subSprite = new Animation(87, 35, 35, 28, 28);
      this.sprite = new Animation(214, 8, 8);
    }
    else {
      this.subSprite = new Animation(141, 50, 54, 36, 39);
      this.sprite = new Animation(142, 10, 10);
    }

    for (int i = 0; i < count; i++) {
      MoveData particle = new MoveData();
      particle.x = this.x + MathUtil.nonZeroRandom(10 << 1);
      particle.y = this.y + MathUtil.nonZeroRandom(10 << 1);
      particle.frameIndex = MathUtil.nextIntBelow(this.sprite.frameCount);
      particle.side = MathUtil.nextIntBelow(2);
      particle.dy = MathUtil.randomSignedRange(1, 4);
      particle.dx = MathUtil.randomRange(1, 4);
      if (i % 2 == 0) {
        particle.dx = -particle.dx;
      }
      this.particles.add(particle);
    }
  }

  private void initAppearance() {
    this.sprite = new Animation(27, 24, 32);
    this.duration = 10;
    // Low-graphics mode drops variants 4 and up to 0 before selection, so they fall back to the
    // default sprite.
    if (PirateGame.isLowGraphic() && this.variant >= 4) {
      this.variant = 0;
    }
    if (this.variant == 1 || this.variant == 11 || this.variant == 12) {
      this.sprite = new Animation(99, 32, 32);
      this.subSprite = new Animation(138, 62, 64, 47, 48);
      this.duration = 14;
    }
    else if (this.variant == 2) {
      this.sprite = new Animation(225, 24, 32);
    }
    else if (this.variant == 3) {
      this.sprite = new Animation(85, 34, 34, 28, 28);
    }
    else if (this.variant >= 4 && this.variant <= 7) {
      // Variants 4 to 7 map to subtypes 0 to 3 and share one sprite.
      this.subtype = this.variant - 4;
      this.sprite = new Animation(273, 24, 24, 4);
    }
    else if (this.variant == 8) {
      this.sprite = new Animation(273, 24, 24, 4);
    }
    else if (this.variant == 9) {
      this.subtype = 2;
      this.sprite = new Animation(273, 24, 24, 4);
    }
    else if (this.variant == 10) {
      this.sprite = new Animation(99, 32, 32);
    }
    else if (this.variant == 13) {
      this.sprite = new Animation(104, 3);
    }
    // Every appearance, including an unknown variant, starts with three particles scattered around
    // the position.
    for (int i = 0; i < 3; i++) {
      MoveData particle = new MoveData(this.x + MathUtil.nonZeroRandom(15), this.y + MathUtil.nonZeroRandom(15));
      this.particles.add(particle);
    }
  }

  private void spawnRingBullets() {
    this.sprite = new Animation(113, 25, 25);
    this.subSprite = new Animation(52, 5, 5);
    this.duration = 16;
    this.attackMode = 2;
    for (int i = 0; i < 10; i++) {
      MoveData particle = new MoveData(this.x + MathUtil.nonZeroRandom(3), this.y + MathUtil.nonZeroRandom(3));
      particle.dx = MathUtil.nonZeroRandom(5);
      // The -5 offset biases the vertical speed upward.
      particle.dy = -5 + MathUtil.nonZeroRandom(5);
      particle.age = MathUtil.nextIntBelow(4);
      this.particles.add(particle);
    }
  }

  /**
   * Depends on prevX and prevY from spawnSwarm. It moves back toward that spot and stores the
   * heading bucket as subtype.
   */
  private void turnTowardTarget() {
    this.sprite = new Animation(112, 20, 14);
    this.lifetime = 12;

    int dx = this.prevX - this.x;
    int dy = this.prevY - this.y;

    moveToward(dx, dy, null);

    this.subtype = angleIndex(MathUtil.atan2(dx, dy));
  }

  private void spawnGroup() {
    if (this.variant == 1) {
      this.sprite = new Animation(107, 50, 54, 38, 41);
    }
    else {
      this.sprite = new Animation(108, 38, 38, 32, 32);
    }

    this.subSprite = new Animation(110, 5, 5);
    this.tailSprite = new Animation(109, 9, 9);
    this.duration = 30;
    this.attackMode = 2;
    for (int i = 0; i < 30; i++) {
      MoveData particle = new MoveData(this.x + MathUtil.nonZeroRandom(3), this.y + MathUtil.nonZeroRandom(3));
      particle.dx = MathUtil.nonZeroRandom(5);
      particle.dy = -5 + MathUtil.nonZeroRandom(5);
      particle.age = MathUtil.nextIntBelow(4);
      // subtype is not set here, so the frame choice depends on whatever value an earlier call
      // left.
      if (this.subtype == 1) {
        particle.frameIndex = MathUtil.nextIntBelow(this.subSprite.frameCount);
      }
      else {
        particle.frameIndex = MathUtil.nextIntBelow(2 + this.variant);
      }
      this.particles.add(particle);
    }
  }

  /**
   * Variants 1 and 2 force subtype 1 and 0; any other variant picks one at random.
   */
  private void spawnGroupVariant() {
    if (this.variant == 1) {
      this.subtype = 1;
    }
    else if (this.variant == 2) {
      this.subtype = 0;
    }
    else {
      this.subtype = MathUtil.nextIntBelow(2);
    }

    if (this.subtype == 0) {
      this.sprite = new Animation(108, 38, 38, 32, 32);
      this.subSprite = new Animation(110, 5, 5);
      this.tailSprite = new Animation(109, 9, 9);
    }
    else {
      this.sprite = new Animation(113, 25, 25);
      this.subSprite = new Animation(221, 5, 5, 4);
      this.tailSprite = new Animation(220, 9, 9, 4);
    }
    this.duration = 30;
    this.attackMode = 2;
    for (int i = 0; i < 30; i++) {
      MoveData particle = new MoveData(this.x + MathUtil.nonZeroRandom(3), this.y + MathUtil.nonZeroRandom(3));
      particle.dx = MathUtil.nonZeroRandom(6);
      particle.dy = -7 + MathUtil.nonZeroRandom(5);
      particle.age = MathUtil.nextIntBelow(4);
      // Only subtype 1 gets a random radius; the others keep MoveData's default.
      if (this.subtype == 1) {
        particle.radius = MathUtil.nextIntBelow(9);
      }
      particle.frameIndex = MathUtil.nextIntBelow(3);
      this.particles.add(particle);
    }
  }

  private void spawnGroupByType() {
    // A nonzero variant becomes the subtype directly. Subtype 0 and any value other than 1 or 2
    // take the last sprite set.
    if (this.variant != 0) {
      this.subtype = this.variant;
    }
    else {
      this.subtype = MathUtil.nextIntBelow(3);
    }
    if (this.subtype == 1) {
      this.sprite = new Animation(19, 5);
      this.subSprite = new Animation(110, 5, 5);
      this.tailSprite = new Animation(109, 9, 9);
    }
    else if (this.subtype == 2) {
      this.sprite = new Animation(50, 3);
      this.subSprite = new Animation(109, 9, 9);
      this.tailSprite = new Animation(220, 9, 9, 4);
    }
    else {
      this.sprite = new Animation(113, 25, 25);
      this.subSprite = new Animation(221, 5, 5, 4);
      this.tailSprite = new Animation(51, 9, 9);
    }
    this.duration = 30;
    this.attackMode = 2;
    for (int i = 0; i < 30; i++) {
      MoveData particle = new MoveData(this.x + MathUtil.nonZeroRandom(3), this.y + MathUtil.nonZeroRandom(3));
      particle.dx = MathUtil.nonZeroRandom(6);
      particle.dy = -7 + MathUtil.nonZeroRandom(5);
      particle.age = MathUtil.nextIntBelow(4);
      if (this.subtype == 1) {
        particle.radius = MathUtil.nextIntBelow(9);
      }
      particle.frameIndex = MathUtil.nextIntBelow(3);
      this.particles.add(particle);
    }
  }

}
